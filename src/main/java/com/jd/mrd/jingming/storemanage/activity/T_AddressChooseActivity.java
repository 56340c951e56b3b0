/*
 * Lets the user mark the store's location on a map and hands it back to the caller. onCreate reads
 * the incoming poi and address extras, centres the map on the poi when it parses, and wires the
 * tap and button listeners. Each map tap goes through pin, which keeps a single marker and
 * rewrites the poi field and its label. The confirm listener reads that field, so confirming needs
 * at least one tap in this screen, and the address extra goes back exactly as it arrived.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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

    /**
     * poi starts null and is set only by pin, not from the incoming extra; address is the incoming
     * extra and is returned unchanged.
     */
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
        // Reuses the draw screen's parser, so a missing or malformed poi gives null and the map
        // keeps its default centre at zoom 15.
        LatLng store = T_DispachRangeDrawActivity.parse(getIntent().getStringExtra("poi"));
        if (store != null) {
            tencentMap.setCenter(store);
        }
        tencentMap.setOnMapClickListener(new MapClickListener());
        imgback.setOnClickListener(new BackClickListener(this));
        txt_confirm.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Removes the previous marker first so at most one pin is on the map, then stores the point as
     * latitude and longitude joined by a comma; for example 39.9 and 116.4 give "39.9,116.4", the
     * form parse reads back.
     */
    void pin(LatLng latLng) {
        if (marker != null) {
            tencentMap.removeOverlay(marker);
        }
        marker = tencentMap.addMarker(new MarkerOptions().position(latLng));
        poi = latLng.getLatitude() + "," + latLng.getLongitude();
        txt_poi.setText(poi);
    }

    /**
     * The MapView is told of each lifecycle step before the superclass call; onPause and onDestroy
     * below follow the same pattern, keeping the map in step with the activity.
     */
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

    @NBSInstrumented
    static class BackClickListener
      implements View.OnClickListener
    {
      final T_AddressChooseActivity activity;

      BackClickListener(T_AddressChooseActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class ConfirmClickListener
      implements View.OnClickListener
    {
      final T_AddressChooseActivity activity;

      ConfirmClickListener(T_AddressChooseActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // An empty poi means no tap happened in this screen, so the user is asked to tap the map
        // and nothing is returned.
        if ((this.activity.poi != null) && (!this.activity.poi.equals("")))
        {
          Intent intent = new Intent();
          intent.putExtra("poi", this.activity.poi);
          intent.putExtra("address", this.activity.address);
          this.activity.setResult(1, intent);
          this.activity.finish();
        }
        else
        {
          ToastUtils.showShort((Context) this.activity.mContext, "请点击地图标记门店位置");
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    }
}
