package com.jd.mrd.jingming.print;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PrinterDetailActivity$4
  implements View.OnClickListener
{
  final PrinterDetailActivity activity;

  PrinterDetailActivity$4(PrinterDetailActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Retry handler: runs the activity's requestUrl() again and does nothing else.
   */
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.requestUrl();
    NBSEventTraceEngine.onClickEventExit();
  }
}
