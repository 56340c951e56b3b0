package com.jd.mrd.jingming.storemanage.activity;

import android.content.Intent;
import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Confirm handler. It returns dsty plus a radius (sdis) or a polygon (dpoilst), with result code
 * 1.
 */
@NBSInstrumented
class T_DispachRangeActivity$1
  implements View.OnClickListener
{
  final T_DispachRangeActivity activity;

  T_DispachRangeActivity$1(T_DispachRangeActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Every early return calls onClickEventExit first, so enter and exit stay paired.
    NBSEventTraceEngine.onClickEventEnter(view, this);
    Intent intent = new Intent();
    if (this.activity.dsty.equals("1"))
    {
      // The "" prefix keeps sdis non-null, so only the empty check can fire.
      this.activity.sdis = ("" + this.activity.edit_distance.getText().toString());
      if ((this.activity.sdis == null) || (this.activity.sdis.equals("")))
      {
        ToastUtils.showShort(this.activity.mContext, "请输入配送半径");
        NBSEventTraceEngine.onClickEventExit();
        return;
      }
      // The limit applies only when mdis is set. With mdis 3000, an entry of 3500 is rejected and
      // the limit is shown in metres.
      if ((this.activity.mdis != null) && (!this.activity.mdis.equals("")) && (Double.parseDouble(this.activity.sdis) > Double.parseDouble(this.activity.mdis)))
      {
        ToastUtils.showShort(this.activity.mContext, "配送距离不能大于" + this.activity.mdis + "米");
        NBSEventTraceEngine.onClickEventExit();
        return;
      }
      intent.putExtra("sdis", this.activity.sdis);
    }
    else if (this.activity.dsty.equals("2"))
    {
      // Polygon mode needs at least three points, the same threshold the mode switch uses.
      if ((this.activity.dpoilst == null) || (this.activity.dpoilst.size() < 3))
      {
        ToastUtils.showShort(this.activity.mContext, "请选择正确的配送范围");
        NBSEventTraceEngine.onClickEventExit();
        return;
      }
      intent.putStringArrayListExtra("dpoilst", this.activity.dpoilst);
    }
    else
    {
      // When neither mode is chosen, no result is set.
      ToastUtils.showShort(this.activity.mContext, "请选择配送范围");
      NBSEventTraceEngine.onClickEventExit();
      return;
    }
    intent.putExtra("dsty", this.activity.dsty);
    this.activity.setResult(1, intent);
    this.activity.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
