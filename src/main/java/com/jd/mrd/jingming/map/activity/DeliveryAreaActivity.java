/*
 * Shows the current store's delivery coverage on a map. The base class drives the flow:
 * onCreatHttpSetting builds the request, parser fills the deliveryArea field from the reply, and
 * onBindView draws from it about 100 ms later. The drawing adds the store marker and then two
 * shaded areas. Each area is either a circle around the store or a polygon built from a point
 * string, depending on its range type.
 */
package com.jd.mrd.jingming.map.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.salesuite.saf.log.L;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.data.HttpSetting;
import com.jd.mrd.jingming.data.ServiceProtocol;
import com.jd.mrd.jingming.map.domain.DeliveryAreaBean;
import com.jd.mrd.jingming.map.overlay.CircleOverlay;
import com.jd.mrd.jingming.map.overlay.LocationOverlay;
import com.jd.mrd.jingming.map.overlay.PolygonOverlay;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.StringUtil;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAreaActivity extends JdMapActivity {
    private static final String tag = "DeliveryAreaActivity";
    /**
     * Written only by parser and read by every draw method. It stays null until a reply is parsed,
     * so onBindView draws nothing before then.
     */
    private DeliveryAreaBean deliveryArea;

    private TextView titleTxt;
    private MapView mMapView;

    private static final int DEF_MAPLEVEL = 15;
    /**
     * Passed as the colour of the standard area, together with a separate alpha argument that sets
     * its transparency.
     */
    private static final int STANDARD_AREACOLOR = 9095257;
    private static final int VALUEADDED_AREACOLOR = 5813213;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deliveryarea);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(R.string.delivery_area);
        // Tapping the title closes the screen, so the title doubles as a back control.
        titleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化地图控件
        mMapView = (MapView) findViewById(R.id.mapviewOverlay);
        mMapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件
        mMapView.getController().setZoom(DEF_MAPLEVEL);  // 设置地图startcontroller的地图级别
    }

    /**
     * Sends {"stationNo": store id} to station/jmGetDeliveryRange. A JSONException from put is
     * only printed, and the request is still built.
     */
    @Override
    protected HttpSetting onCreatHttpSetting() {
        L.d(tag, "---->onBindView()");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stationNo", CommonBase.getStoreId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServiceProtocol.getHttpSetting(jsonObject, "station/jmGetDeliveryRange");
    }

    /**
     * Adds the marker first, which also centres the map on the store, then the value-added area
     * (alpha 40), then the standard area (alpha 100).
     */
    @Override
    protected void onBindView(Object object) {
        L.d(tag, "---->onBindView()");
        if (deliveryArea != null) {
            drawShopLocation();
            drawValueAddedArea();
            drawStandardArea();
        }
    }

    /**
     * Returns null, so the object passed to onBindView is unused here and the data travels through
     * deliveryArea instead. A missing key or a wrong type throws a JSONException, which is
     * printed. If the exception comes after the bean is created, deliveryArea keeps the fields set
     * up to that point.
     */
    @Override
    public Object parser(JSONObject jsonObject) {
        try {
            String str = jsonObject.toString();
            L.d(tag, "---->parser()" + str);

            JSONObject result = jsonObject.getJSONObject("result");
            if (result != null) {
                deliveryArea = new DeliveryAreaBean();

                deliveryArea.setShopLatitude(StringUtil.getdoubleValue(result.getString("lat"), 0.0));
                deliveryArea.setShopLongtude(StringUtil.getdoubleValue(result.getString("lng"), 0.0));
                deliveryArea.setStandardrangeType(result.getInt("standardrangeType"));
                deliveryArea.setValueAddedrangeType(result.getInt("valueAddedrangeType"));
                deliveryArea.setStandard(result.getString("standard"));
                deliveryArea.setValueAdded(result.getString("valueAdded"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void drawShopLocation() {
        //创建一个LocationOverlay，并添加到mapview
        Bitmap bmpMarker = BitmapFactory.decodeResource(getResources(), R.drawable.map_store_location_default);
        LocationOverlay shopLoc = new LocationOverlay(bmpMarker);
        // GeoPoint takes integer millionths of a degree, so a latitude of 39.5 becomes 39500000.
        // The cast drops any fraction below that unit.
        GeoPoint point = new GeoPoint((int) (deliveryArea.getShopLatitude() * 1e6), (int) (deliveryArea.getShopLongtude() * 1e6));
        shopLoc.setGeoCoords(point);
        mMapView.addOverlay(shopLoc);
        mMapView.getController().animateTo(point);
    }

    private void drawValueAddedArea() {
        if (deliveryArea != null) {
            drawDeliveryArea(deliveryArea.getValueAddedrangeType(), deliveryArea.getValueAdded(), VALUEADDED_AREACOLOR, 40);
        }
    }

    private void drawStandardArea() {
        if (deliveryArea != null) {
            drawDeliveryArea(deliveryArea.getStandardrangeType(), deliveryArea.getStandard(), STANDARD_AREACOLOR, 100);
        }
    }

    /**
     * Range type 3 draws a circle centred on the store, with area parsed as a number (0.0 as
     * fallback). Type 2 draws a polygon whose vertices come from area. Any other type adds
     * nothing.
     */
    private void drawDeliveryArea(int rangetype, String area, int color, int alpha) {
        if (rangetype == 3) {
            //draw radius
            GeoPoint point = new GeoPoint((int) (deliveryArea.getShopLatitude() * 1e6), (int) (deliveryArea.getShopLongtude() * 1e6));
            CircleOverlay overlay = new CircleOverlay();
            overlay.setAccuracy(StringUtil.parseStrToDouble(area, 0.0).floatValue());
            overlay.setGeoCoords(point);
            overlay.setColor(color);
            overlay.setAlpha(alpha);
            mMapView.addOverlay(overlay);
        } else if (rangetype == 2) {
            //draw polygon
            List<GeoPoint> listPts = getPointList(area);
            PolygonOverlay overlay = new PolygonOverlay(listPts);
            overlay.setColor(color);
            overlay.setAlpha(alpha);
            mMapView.addOverlay(overlay);
        }
    }


    /**
     * Expects "lng,lat;lng,lat;…" with longitude first. For example, "116.5,39.5;116.0,40.0" gives
     * GeoPoints (39500000,116500000) and (40000000,116000000). Pieces that do not split into
     * exactly two fields are skipped, and a null points throws at split. The list can end up with
     * fewer than three points, in which case PolygonOverlay only logs.
     */
    private List<GeoPoint> getPointList(String points) {
        List<GeoPoint> listPts = new ArrayList<GeoPoint>();
        String[] arr = points.split(";");
        for (int i = 0; i < arr.length; i++) {
            String strPoint = arr[i];
            String[] strPoint2 = strPoint.split(",");
            if (strPoint2.length == 2) {
                double lat = StringUtil.parseStrToDouble(strPoint2[1], 0.0);
                double lng = StringUtil.parseStrToDouble(strPoint2[0], 0.0);
                GeoPoint point = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
                listPts.add(point);
            }
        }
        return listPts;
    }

}
