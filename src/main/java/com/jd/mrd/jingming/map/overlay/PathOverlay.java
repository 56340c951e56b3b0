/*
 * Draws a route as a rounded 10-pixel stroke in one fixed colour through a list of GeoPoints. It
 * keeps the caller's list reference and re-projects every point on each draw, so the line follows
 * pan and zoom. With fewer than two points it only logs an error.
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
 * 路径画线
 */
public class PathOverlay extends Overlay {
    private static final String tag = "PathOverlay";
    private static final int DEFPATHCOLOR = (0xff498ac3); //默认颜色

    private List<GeoPoint> listPts;

    public PathOverlay(List<GeoPoint> listPts) {
        this.listPts = listPts;
    }


    @Override
    protected void draw(Canvas canvas, MapView mapView) {
        // The path is drawn before super.draw, so anything the base Overlay paints appears on top
        // of it.
        drawPolyline(canvas, mapView, listPts);
        super.draw(canvas, mapView);
    }

    /**
     * The first point starts the path with moveTo and each later point adds a lineTo, so the
     * points connect in list order. For example, points A, B, C give the segments A–B and B–C, and
     * the path is left open.
     */
    private void drawPolyline(Canvas canvas, MapView mapView, List<GeoPoint> listPts) {
        if (listPts != null && listPts.size() >= 2) {
            Path pathLine = new Path();
            for (int i = 0; i < listPts.size(); i++) {
                Point pt = mapView.getProjection().toPixels(listPts.get(i), null);
                if (i != 0) {
                    pathLine.lineTo(pt.x, pt.y);
                } else {
                    pathLine.moveTo(pt.x, pt.y);
                }
            }

            Paint paintLine = new Paint();
            paintLine.setStyle(Paint.Style.STROKE); //设置画笔的风格为描边
            paintLine.setStrokeWidth(10); //设置画笔大小
            paintLine.setColor(DEFPATHCOLOR); //"#498ac3"
            paintLine.setAntiAlias(true); //抗锯齿
            paintLine.setStrokeCap(Paint.Cap.ROUND); //线头是圆的
            paintLine.setStrokeJoin(Paint.Join.ROUND); //拐弯是圆
            canvas.drawPath(pathLine, paintLine);
        } else {
            Log.e(tag, "path point is null or size < 2");
        }
    }
}
