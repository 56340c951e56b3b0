// Stand-in for the Tencent map SDK's MarkerOptions: where a new marker goes.
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
