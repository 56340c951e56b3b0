package com.jd.mrd.jingming.storemanage.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

/**
 * Pins the store on the map: a tap moves the pin and sets poi ("lat,lng"); confirm returns
 * result code 1 with poi and address.
 */
public class T_AddressChooseActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    MapView mapview;
    @InjectView
    TextView txt_poi;
    @InjectView
    TextView txt_confirm;

    TencentMap tencentMap;
    Marker marker;
    String poi, address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_choose);
        title_txt.setText("标记门店位置");
        address = getIntent().getStringExtra("address");
        tencentMap = mapview.getMap();
        tencentMap.setZoom(15);
        LatLng store = T_DispachRangeDrawActivity.parse(getIntent().getStringExtra("poi"));
        if (store != null) {
            tencentMap.setCenter(store);
        }
        tencentMap.setOnMapClickListener(new MapClickListener());
        imgback.setOnClickListener(new T_AddressChooseActivity$1(this));
        txt_confirm.setOnClickListener(new T_AddressChooseActivity$2(this));
    }

    void pin(LatLng latLng) {
        if (marker != null) {
            tencentMap.removeOverlay(marker);
        }
        marker = tencentMap.addMarker(new MarkerOptions().position(latLng));
        poi = latLng.getLatitude() + "," + latLng.getLongitude();
        txt_poi.setText(poi);
    }

    @Override
    protected void onResume() {
        mapview.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapview.onDestroy();
        super.onDestroy();
    }

    /** A tap on the map pins the store there. */
    class MapClickListener implements TencentMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng latLng) {
            pin(latLng);
        }
    }
}
