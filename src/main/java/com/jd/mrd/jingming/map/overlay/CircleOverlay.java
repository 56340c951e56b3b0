/*
 * Draws a filled circle, in the chosen colour and alpha, centred on a map point. The radius is a
 * distance in metres that is turned into pixels on each draw, so the circle's size on screen
 * follows the zoom.
 */
package com.jd.mrd.jingming.map.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Overlay;

/**
 * A filled circle of accuracy metres around a point (the radius delivery range).
 */
public class CircleOverlay extends Overlay {
    private GeoPoint geoCoords;
    private float accuracy;
    private int color = 0xffff0000;
    /**
     * The alpha is out of 255, so the default of 8 is almost transparent. It is set after the
     * colour, so it replaces the colour's own alpha byte.
     */
    private int alpha = 8;

    public void setGeoCoords(GeoPoint geoCoords) {
        this.geoCoords = geoCoords;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView) {
        // When no centre is set, nothing is drawn, but super.draw still runs.
        if (geoCoords != null) {
            Point pt = mapView.getProjection().toPixels(geoCoords, null);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            paint.setAlpha(alpha);
            paint.setAntiAlias(true);
            // The projection turns the metre radius into pixels at the current zoom, using the
            // scale at the equator.
            canvas.drawCircle(pt.x, pt.y, mapView.getProjection().metersToEquatorPixels(accuracy), paint);
        }
        super.draw(canvas, mapView);
    }
}
