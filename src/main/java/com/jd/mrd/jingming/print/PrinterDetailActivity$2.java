package com.jd.mrd.jingming.print;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PrinterDetailActivity$2
  implements View.OnClickListener
{
  final PrinterDetailActivity activity;

  PrinterDetailActivity$2(PrinterDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Test-prints the printer shown on this screen, using the activity's sn field as it is at
    // click time.
    this.activity.printTestRequest(this.activity.sn);
    NBSEventTraceEngine.onClickEventExit();
  }
}
