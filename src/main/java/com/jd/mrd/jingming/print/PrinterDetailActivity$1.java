package com.jd.mrd.jingming.print;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PrinterDetailActivity$1
  implements View.OnClickListener
{
  final PrinterDetailActivity activity;

  PrinterDetailActivity$1(PrinterDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Result 10001 is returned only when isFirst is true. Otherwise this handler closes the screen
    // without setting a result.
    if (this.activity.isFirst)
      this.activity.setResult(10001);
    this.activity.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
