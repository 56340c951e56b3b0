package com.jd.mrd.jingming.storemanage.activity;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_DispachRangeActivity$5
  implements View.OnClickListener
{
  final T_DispachRangeActivity activity;

  T_DispachRangeActivity$5(T_DispachRangeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Opens the drawing screen with the store poi, the radius limit and the current polygon. The
   * returned result is matched by request code 1001.
   */
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    Intent intent = new Intent();
    intent.putExtra("poi", this.activity.poi);
    intent.putExtra("mdis", this.activity.mdis);
    intent.putStringArrayListExtra("dpoilst", this.activity.dpoilst);
    intent.setClass(this.activity, T_DispachRangeDrawActivity.class);
    this.activity.startActivityForResult(intent, 1001);
    NBSEventTraceEngine.onClickEventExit();
  }
}
