package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Zoom-out button for the drawing map. The step size and limits come from the map.
 */
@NBSInstrumented
class T_DispachRangeDrawActivity$5
  implements View.OnClickListener
{
  final T_DispachRangeDrawActivity activity;

  T_DispachRangeDrawActivity$5(T_DispachRangeDrawActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.tencentMap.zoomOut();
    NBSEventTraceEngine.onClickEventExit();
  }
}
