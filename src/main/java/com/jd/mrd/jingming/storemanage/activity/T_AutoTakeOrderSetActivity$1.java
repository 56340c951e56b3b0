package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Back button of the auto-accept settings screen. It closes the screen, and nothing is saved.
 */
@NBSInstrumented
class T_AutoTakeOrderSetActivity$1
  implements View.OnClickListener
{
  final T_AutoTakeOrderSetActivity activity;

  T_AutoTakeOrderSetActivity$1(T_AutoTakeOrderSetActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
