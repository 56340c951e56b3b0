// Stand-in for the Tencent map SDK's Marker: a point shown on a TencentMap.
package com.tencent.mapsdk.raster.model;

import com.tencent.tencentmap.mapsdk.map.TencentMap;

public class Marker implements IOverlay {

    private final TencentMap map;
    private final LatLng position;

    public Marker(TencentMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    public void remove() {
        map.removeOverlay(this);
    }
}
