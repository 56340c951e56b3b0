// Stand-in for the Tencent map SDK's MapView: no map tiles, only a plain background with the overlays, markers and polygons drawn at their Web Mercator places; a drag pans and a tap is reported.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.mapsdk.raster.model.IOverlay;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.Polygon;
import com.tencent.mapsdk.raster.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private static final int MIN_ZOOM = 3;
    private static final int MAX_ZOOM = 19;

    private final List<Overlay> overlays = new ArrayList<>();
    private final Projection projection = new Projection(this);
    private final MapController controller = new MapController(this);
    private final TencentMap map = new TencentMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double centerLat = 39.908;
    private double centerLng = 116.397;
    private int zoom = 11;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0xEC, 0xE4));
        setClickable(true);
    }

    public TencentMap getMap() {
        return map;
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    /** There are no zoom buttons on this stand-in; TencentMap.zoomIn/zoomOut zoom. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public void addOverlay(Overlay overlay) {
        overlays.add(overlay);
        invalidate();
    }

    public void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.onRemoveOverlay();
            invalidate();
        }
    }

    public double getCenterLatitude() {
        return centerLat;
    }

    public double getCenterLongitude() {
        return centerLng;
    }

    public int getZoom() {
        return zoom;
    }

    void setCenter(double lat, double lng) {
        centerLat = lat;
        centerLng = lng;
        invalidate();
    }

    void setZoom(int zoom) {
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        invalidate();
    }

    /**
     * This and onPause and onDestroy do nothing in this stub, while the SDK's MapView expects them
     * to be called from the matching Activity callbacks to run and release its map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this);
        }
        float density = getResources().getDisplayMetrics().density;
        for (IOverlay o : map.getOverlays()) {
            if (o instanceof Polygon) {
                Polygon polygon = (Polygon) o;
                PolygonOptions opt = polygon.getOptions();
                Path path = new Path();
                List<LatLng> points = polygon.getPoints();
                for (int i = 0; i < points.size(); i++) {
                    double[] xy = projection.toPixels(points.get(i).getLatitude(), points.get(i).getLongitude());
                    if (i == 0) {
                        path.moveTo((float) xy[0], (float) xy[1]);
                    } else {
                        path.lineTo((float) xy[0], (float) xy[1]);
                    }
                }
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(opt.getFillColor());
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(opt.getStrokeWidth() * density);
                paint.setColor(opt.getStrokeColor());
                canvas.drawPath(path, paint);
            } else if (o instanceof Marker) {
                LatLng p = ((Marker) o).getPosition();
                double[] xy = projection.toPixels(p.getLatitude(), p.getLongitude());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle((float) xy[0], (float) xy[1], 6 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging || Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    dragging = true;
                    double[] c = projection.fromPixels(getWidth() / 2f - (event.getX() - lastX),
                            getHeight() / 2f - (event.getY() - lastY));
                    setCenter(c[0], c[1]);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Offers a tap at view pixel (x, y) to the overlays, newest first, and else to the map's click listener. */
    private void tap(float x, float y) {
        double[] ll = projection.fromPixels(x, y);
        GeoPoint p = new GeoPoint((int) (ll[0] * 1e6), (int) (ll[1] * 1e6));
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTap(p, this)) {
                return;
            }
        }
        map.click(new LatLng(ll[0], ll[1]));
    }
}
