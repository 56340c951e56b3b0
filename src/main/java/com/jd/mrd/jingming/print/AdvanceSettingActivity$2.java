package com.jd.mrd.jingming.print;

import android.view.View;

import com.jd.mrd.jingming.util.CommonUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AdvanceSettingActivity$2
  implements View.OnClickListener
{
  final AdvanceSettingActivity activity;

  AdvanceSettingActivity$2(AdvanceSettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Saves mode 2, then reads the stored mode back so the marks show what was actually saved.
    // Visibility 0 is VISIBLE and 8 is GONE, so exactly one mark shows.
    CommonUtil.savePrintMode(2);
    if (CommonUtil.getPrintMode() == 2)
    {
      this.activity.img_use_code.setVisibility(0);
      this.activity.img_use_img.setVisibility(8);
    }
    else
    {
      this.activity.img_use_code.setVisibility(8);
      this.activity.img_use_img.setVisibility(0);
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
