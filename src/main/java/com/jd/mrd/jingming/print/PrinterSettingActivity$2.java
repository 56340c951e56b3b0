package com.jd.mrd.jingming.print;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PrinterSettingActivity$2
  implements View.OnClickListener
{
  final PrinterSettingActivity activity;

  PrinterSettingActivity$2(PrinterSettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Back returns result code 10111 before finishing, matching the auto-print and Bluetooth setup
    // screens.
    this.activity.setResult(10111);
    this.activity.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
