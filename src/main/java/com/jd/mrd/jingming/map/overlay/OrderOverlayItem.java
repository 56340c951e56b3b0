/*
 * A map marker item with a point, title and snippet that also carries a remainingTime value. The
 * value is only stored and returned through its accessors.
 */
package com.jd.mrd.jingming.map.overlay;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;

public class OrderOverlayItem extends OverlayItem {
    private long remainingTime;  //剩余时间

    public OrderOverlayItem(GeoPoint point, String title, String snippet) {
        super(point, title, snippet);
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }
}
