package com.jd.mrd.jingming.print;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BindPrinterActivity$4
  implements View.OnClickListener
{
  final BindPrinterActivity activity;

  BindPrinterActivity$4(BindPrinterActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Retry handler: runs the activity's requestUrl() again. This click does nothing else.
   */
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.requestUrl();
    NBSEventTraceEngine.onClickEventExit();
  }
}
