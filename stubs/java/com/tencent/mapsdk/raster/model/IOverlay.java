// Stand-in for the Tencent map SDK's IOverlay: a shape placed on a TencentMap.
package com.tencent.mapsdk.raster.model;

public interface IOverlay {

    /** Takes the shape off its map. */
    void remove();
}
