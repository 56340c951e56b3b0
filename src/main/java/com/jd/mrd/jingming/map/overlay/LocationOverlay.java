/*
 * Draws a marker bitmap so that the middle of its bottom edge stands on a map point, and it
 * redraws whenever the map draws its overlays.
 */
package com.jd.mrd.jingming.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Overlay;

/**
 * A marker bitmap standing on a point (the store's location).
 */
public class LocationOverlay extends Overlay {
    private final Bitmap marker;
    private GeoPoint geoCoords;

    public LocationOverlay(Bitmap marker) {
        this.marker = marker;
    }

    public void setGeoCoords(GeoPoint geoCoords) {
        this.geoCoords = geoCoords;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView) {
        // Nothing is drawn until both a point and a bitmap are present.
        if (geoCoords != null && marker != null) {
            Point pt = mapView.getProjection().toPixels(geoCoords, null);
            // For example, a 40x60 marker at pixel (100,200) is drawn with its top-left corner at
            // (80,140), so its tip sits on the point.
            canvas.drawBitmap(marker, pt.x - marker.getWidth() / 2f, pt.y - marker.getHeight(), null);
        }
        super.draw(canvas, mapView);
    }
}
