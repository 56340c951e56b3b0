// Stand-in for the Tencent map SDK's (old API) Projection: Web Mercator between map points and the MapView's pixels.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

public class Projection {

    private static final double EQUATOR_METERS = 40075016.686;

    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public Point toPixels(GeoPoint point, Point out) {
        Point p = out == null ? new Point() : out;
        double[] xy = toPixels(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
        p.set((int) Math.round(xy[0]), (int) Math.round(xy[1]));
        return p;
    }

    public float metersToEquatorPixels(float meters) {
        return (float) (meters / EQUATOR_METERS * worldSize());
    }

    /** {x, y} in view pixels of a point in degrees. */
    double[] toPixels(double lat, double lng) {
        double[] c = world(mapView.getCenterLatitude(), mapView.getCenterLongitude());
        double[] w = world(lat, lng);
        return new double[]{w[0] - c[0] + mapView.getWidth() / 2.0, w[1] - c[1] + mapView.getHeight() / 2.0};
    }

    /** {lat, lng} in degrees of a view pixel. */
    double[] fromPixels(float x, float y) {
        double[] c = world(mapView.getCenterLatitude(), mapView.getCenterLongitude());
        double size = worldSize();
        double wx = x - mapView.getWidth() / 2.0 + c[0];
        double wy = y - mapView.getHeight() / 2.0 + c[1];
        double lng = wx / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new double[]{lat, lng};
    }

    private double worldSize() {
        return 256 * Math.pow(2, mapView.getZoom()) * mapView.getResources().getDisplayMetrics().density;
    }

    private double[] world(double lat, double lng) {
        double size = worldSize();
        double r = Math.toRadians(Math.max(-85, Math.min(85, lat)));
        return new double[]{(lng + 180) / 360 * size,
                (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * size};
    }
}
