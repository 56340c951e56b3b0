package com.jd.mrd.jingming.print;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AutoPrintSetupActivity$1
  implements View.OnClickListener
{
  final AutoPrintSetupActivity activity;

  AutoPrintSetupActivity$1(AutoPrintSetupActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Result code 10111 is set before finish() so that the calling activity receives it when this
    // screen closes.
    this.activity.setResult(10111);
    this.activity.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
