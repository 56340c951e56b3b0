package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_DispachRangeActivity$4
  implements View.OnClickListener
{
  final T_DispachRangeActivity activity;

  T_DispachRangeActivity$4(T_DispachRangeActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Polygon mode with dsty "2" shows the draw row and hides the radius input.
   */
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.type_choose = 2;
    this.activity.p_radius_right.setImageResource(R.drawable.icon_yx_unselect);
    this.activity.p_draw_right.setImageResource(R.drawable.icon_yx_select);
    this.activity.layout_edit_distance.setVisibility(8);
    this.activity.layout_store_draw.setVisibility(0);
    this.activity.dsty = "2";
    // Null or fewer than three points is shown as not drawn, the same rule the confirm handler
    // uses.
    if ((this.activity.dpoilst == null) || (this.activity.dpoilst.size() < 3))
      this.activity.txt_store_draw.setText("未绘制");
    else
      this.activity.txt_store_draw.setText("已绘制");
    NBSEventTraceEngine.onClickEventExit();
  }
}
