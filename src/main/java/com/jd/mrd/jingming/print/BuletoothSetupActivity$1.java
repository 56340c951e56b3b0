package com.jd.mrd.jingming.print;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BuletoothSetupActivity$1
  implements View.OnClickListener
{
  final BuletoothSetupActivity activity;

  BuletoothSetupActivity$1(BuletoothSetupActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Sets result code 10111 before finishing. The other printer setup screens return the same
    // code on back.
    this.activity.setResult(10111);
    this.activity.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
