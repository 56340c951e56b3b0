package com.jd.mrd.jingming.print;

import android.view.View;

import com.jd.mrd.jingming.util.CommonUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AdvanceSettingActivity$3
  implements View.OnClickListener
{
  final AdvanceSettingActivity activity;

  AdvanceSettingActivity$3(AdvanceSettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Saves mode 1 and then runs the same read-back as the mode-2 handler. Any stored mode other
    // than 2 shows img_use_img and hides img_use_code.
    CommonUtil.savePrintMode(1);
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
