// Stand-in for the Tencent map SDK's Polygon: a filled shape shown on a TencentMap.
package com.tencent.mapsdk.raster.model;

import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.List;

public class Polygon implements IOverlay {

    private final TencentMap map;
    private final PolygonOptions options;
    private List<LatLng> points;

    public Polygon(TencentMap map, PolygonOptions options) {
        this.map = map;
        this.options = options;
        this.points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        map.refresh();
    }

    public PolygonOptions getOptions() {
        return options;
    }

    @Override
    public void remove() {
        map.removeOverlay(this);
    }
}
