package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_DispachRangeActivity$3
  implements View.OnClickListener
{
  final T_DispachRangeActivity activity;

  T_DispachRangeActivity$3(T_DispachRangeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Radius mode. dsty "1" is what the confirm handler branches on, and type_choose tracks it.
   * Visibility 0 is VISIBLE and 8 is GONE.
   */
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.type_choose = 1;
    this.activity.p_radius_right.setImageResource(R.drawable.icon_yx_select);
    this.activity.p_draw_right.setImageResource(R.drawable.icon_yx_unselect);
    this.activity.layout_edit_distance.setVisibility(0);
    this.activity.layout_store_draw.setVisibility(8);
    this.activity.dsty = "1";
    NBSEventTraceEngine.onClickEventExit();
  }
}
