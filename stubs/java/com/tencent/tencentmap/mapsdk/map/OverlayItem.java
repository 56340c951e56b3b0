// Stand-in for the Tencent map SDK's (old API) OverlayItem: a titled point; nothing here shows one.
package com.tencent.tencentmap.mapsdk.map;

public class OverlayItem {

    public OverlayItem(GeoPoint point, String title, String snippet) {
    }
}
