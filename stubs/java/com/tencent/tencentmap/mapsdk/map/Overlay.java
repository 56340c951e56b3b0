// Stand-in for the Tencent map SDK's (old API) Overlay: something a MapView draws over the map and offers taps to.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;

public abstract class Overlay {

    protected void draw(Canvas canvas, MapView mapView) {
    }

    /** True when the overlay handled the tap. */
    protected boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }

    protected void onRemoveOverlay() {
    }
}
