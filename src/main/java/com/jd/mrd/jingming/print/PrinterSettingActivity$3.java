package com.jd.mrd.jingming.print;

import android.content.Intent;
import android.view.View;

import com.jd.mrd.jingming.material.activity.MaterialActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PrinterSettingActivity$3
  implements View.OnClickListener
{
  final PrinterSettingActivity activity;

  PrinterSettingActivity$3(PrinterSettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Opens MaterialActivity on top of this screen. This screen stays open and no result is
    // requested, so going back returns here.
    Intent intent = new Intent();
    intent.setClass(this.activity.mContext, MaterialActivity.class);
    this.activity.startActivity(intent);
    NBSEventTraceEngine.onClickEventExit();
  }
}
