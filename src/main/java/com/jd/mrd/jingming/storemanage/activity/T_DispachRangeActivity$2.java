package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Back button of the range screen. It finishes with no result, so the caller gets the canceled
 * result.
 */
@NBSInstrumented
class T_DispachRangeActivity$2
  implements View.OnClickListener
{
  final T_DispachRangeActivity activity;

  T_DispachRangeActivity$2(T_DispachRangeActivity activity)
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
