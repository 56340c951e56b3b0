package com.jd.mrd.jingming.storemanage.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mapsdk.raster.model.LatLng;

import java.util.ArrayList;

@NBSInstrumented
class T_DispachRangeDrawActivity$3
  implements View.OnClickListener
{
  final T_DispachRangeDrawActivity activity;

  T_DispachRangeDrawActivity$3(T_DispachRangeDrawActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Saving needs at least three points. Fewer shows a toast asking for a
    // valid range.
    if (this.activity.latLngs_list.size() >= 3)
    {
      if (this.activity.dpoilst == null)
        this.activity.dpoilst = new ArrayList<>();
      // dpoilst is cleared first so points from an earlier drawing are not kept.
      this.activity.dpoilst.clear();
      for (int i = 0; i < this.activity.latLngs_list.size(); i++)
      {
        // Each point is stored as "lat,lng", for example "39.9,116.4".
        String str = ((LatLng)this.activity.latLngs_list.get(i)).getLatitude() + "," + ((LatLng)this.activity.latLngs_list.get(i)).getLongitude();
        this.activity.dpoilst.add(str);
      }
      ToastUtils.showShort((Context) this.activity.mContext, "操作成功");
      Intent intent = new Intent();
      intent.putStringArrayListExtra("dpoilst", this.activity.dpoilst);
      // Result code 1 hands the rebuilt dpoilst back to the range screen.
      this.activity.setResult(1, intent);
      this.activity.finish();
    }
    else
    {
      ToastUtils.showShort((Context) this.activity.mContext, "请绘制正确的配送范围");
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
