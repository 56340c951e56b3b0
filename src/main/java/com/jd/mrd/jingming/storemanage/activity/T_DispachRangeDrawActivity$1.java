package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Back button of the drawing screen. It finishes without setResult, so drawn points are not
 * returned.
 */
@NBSInstrumented
class T_DispachRangeDrawActivity$1
  implements View.OnClickListener
{
  final T_DispachRangeDrawActivity activity;

  T_DispachRangeDrawActivity$1(T_DispachRangeDrawActivity activity)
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
