// Stand-in for the Tencent map SDK's (old API) MapController: moves and zooms its MapView.
package com.tencent.tencentmap.mapsdk.map;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(int zoom) {
        mapView.setZoom(zoom);
    }

    public void animateTo(GeoPoint point) {
        mapView.setCenter(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
    }
}
