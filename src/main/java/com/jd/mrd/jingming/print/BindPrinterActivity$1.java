package com.jd.mrd.jingming.print;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BindPrinterActivity$1
  implements View.OnClickListener
{
  final BindPrinterActivity activity;

  BindPrinterActivity$1(BindPrinterActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Back handler: finishes without setting a result, unlike the setup screens that return code
   * 10111.
   */
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
