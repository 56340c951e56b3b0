package com.jd.mrd.jingming.print;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AutoPrintSetupActivity$3
  implements View.OnClickListener
{
  final AutoPrintSetupActivity activity;

  AutoPrintSetupActivity$3(AutoPrintSetupActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Retry handler: calls the activity's requestUrl() again. The click changes no other state here.
   */
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.requestUrl();
    NBSEventTraceEngine.onClickEventExit();
  }
}
