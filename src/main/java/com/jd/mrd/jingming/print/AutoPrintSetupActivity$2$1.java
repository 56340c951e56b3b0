package com.jd.mrd.jingming.print;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Test-print handler for one row. item is the printer SN captured when this row was bound, and it
 * is passed to printTestRequest unchanged.
 */
@NBSInstrumented
class AutoPrintSetupActivity$2$1
  implements View.OnClickListener
{
  final AutoPrintSetupActivity$2 adapter;
  final String item;

  AutoPrintSetupActivity$2$1(AutoPrintSetupActivity$2 adapter, String item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.adapter.activity.printTestRequest(this.item);
    NBSEventTraceEngine.onClickEventExit();
  }
}
