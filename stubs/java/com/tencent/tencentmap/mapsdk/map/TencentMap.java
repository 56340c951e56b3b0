// Stand-in for the Tencent map SDK's TencentMap: keeps the markers and polygons placed on its MapView, moves and zooms it, and reports taps.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.IOverlay;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polygon;
import com.tencent.mapsdk.raster.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView mapView;
    private final List<IOverlay> overlays = new ArrayList<>();
    private OnMapClickListener onMapClickListener;

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(LatLng latLng) {
        mapView.setCenter(latLng.getLatitude(), latLng.getLongitude());
    }

    public void setZoom(int zoom) {
        mapView.setZoom(zoom);
    }

    public void zoomIn() {
        mapView.setZoom(mapView.getZoom() + 1);
    }

    public void zoomOut() {
        mapView.setZoom(mapView.getZoom() - 1);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        refresh();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        overlays.add(polygon);
        refresh();
        return polygon;
    }

    public void removeOverlay(IOverlay overlay) {
        overlays.remove(overlay);
        refresh();
    }

    /** The markers and polygons on the map, oldest first. */
    public List<IOverlay> getOverlays() {
        return overlays;
    }

    /** Redraws the map. */
    public void refresh() {
        mapView.invalidate();
    }

    void click(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }
}
