/*
 * Fills a polygon through a list of GeoPoints using a configurable colour and alpha, re-projecting
 * every vertex to pixels on each draw. setColor and setAlpha only store their values, which take
 * effect at the next draw. The defaults are red with alpha 8. Fewer than three vertices draws
 * nothing and logs an error.
 */
package com.jd.mrd.jingming.map.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Overlay;

import java.util.List;

/**
 * 多边形
 */
public class PolygonOverlay extends Overlay {
    private static final String tag = "PolygonOverlay";
    private List<GeoPoint> listPts;
    private int color = 0xffff0000;
    /**
     * 0–255, applied after the colour, so it overrides the alpha byte of color. The default of 8
     * is nearly transparent.
     */
    private int alpha = 8;

    public PolygonOverlay(List<GeoPoint> listPts) {
        this.listPts = listPts;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }


    @Override
    protected void draw(Canvas canvas, MapView mapView) {
        drawPolygon(canvas, mapView, listPts);
        super.draw(canvas, mapView);
    }

    private void drawPolygon(Canvas canvas, MapView mapView, List<GeoPoint> listPts) {
        // Three vertices is the least that encloses an area; anything less only logs.
        if (listPts != null && listPts.size() >= 3) {
            Path pathpolygon = new Path();
            for (int i = 0; i < listPts.size(); i++) {
                Point pt = mapView.getProjection().toPixels(listPts.get(i), null);
                // Vertices are joined in list order. FILL closes the shape from the last vertex
                // back to the first, so the list does not need to repeat its first point.
                if (i != 0) {
                    pathpolygon.lineTo(pt.x, pt.y);
                } else {
                    pathpolygon.moveTo(pt.x, pt.y);
                }
            }

            Paint paintpolygon = new Paint();
            paintpolygon.setStyle(Paint.Style.FILL); //设置画笔的风格为填充
            paintpolygon.setStrokeWidth(10); //设置画笔大小
            paintpolygon.setColor(this.color);
            // Replaces the alpha byte of this.color; for example, the alpha of 40 passed for the
            // value-added area wins over the colour's own alpha.
            paintpolygon.setAlpha(this.alpha);
            paintpolygon.setAntiAlias(true);
            paintpolygon.setStrokeCap(Paint.Cap.ROUND);
            paintpolygon.setStrokeJoin(Paint.Join.ROUND);
            canvas.drawPath(pathpolygon, paintpolygon);
        } else {
            Log.e(tag, "path point is null or size < 3");
        }
    }
}
