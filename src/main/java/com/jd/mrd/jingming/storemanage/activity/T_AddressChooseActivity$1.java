package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Back button of the address picker. It finishes without setResult, so the caller gets the default
 * canceled result.
 */
@NBSInstrumented
class T_AddressChooseActivity$1
  implements View.OnClickListener
{
  final T_AddressChooseActivity activity;

  T_AddressChooseActivity$1(T_AddressChooseActivity activity)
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
