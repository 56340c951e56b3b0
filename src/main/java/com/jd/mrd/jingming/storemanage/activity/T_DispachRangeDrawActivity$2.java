package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mapsdk.raster.model.IOverlay;
import com.tencent.mapsdk.raster.model.LatLng;

@NBSInstrumented
class T_DispachRangeDrawActivity$2
  implements View.OnClickListener
{
  final T_DispachRangeDrawActivity activity;

  T_DispachRangeDrawActivity$2(T_DispachRangeDrawActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // This handler undoes the last point, and with no points it does nothing.
    if (this.activity.latLngs_list.size() > 0)
    {
      this.activity.latLngs_list.remove(-1 + this.activity.latLngs_list.size());
      this.activity.latLngs = ((LatLng[])this.activity.latLngs_list.toArray(new LatLng[this.activity.latLngs_list.size()]));
      // Going from three points to two removes the polygon overlay, since two points enclose no
      // area. From three up, the polygon is reset to the remaining points.
      if (this.activity.latLngs.length == 2)
        this.activity.polygon.remove();
    }
    else
    {
      NBSEventTraceEngine.onClickEventExit();
      return;
    }
    if (this.activity.latLngs.length >= 3)
      this.activity.polygon.setPoints(this.activity.latLngs_list);
    // This assumes one marker per point, added in the same order, so the last marker belongs to
    // the removed point.
    this.activity.tencentMap.removeOverlay((IOverlay)this.activity.latLngs_marker.get(-1 + this.activity.latLngs_marker.size()));
    this.activity.latLngs_marker.remove(-1 + this.activity.latLngs_marker.size());
    NBSEventTraceEngine.onClickEventExit();
  }
}
