package com.jd.mrd.jingming.storemanage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polygon;
import com.tencent.mapsdk.raster.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the delivery polygon: each tap on the map adds a point and a marker, undo takes the last
 * one away, and saving (more than three points) returns the points as "lat,lng" with result 1.
 */
public class T_DispachRangeDrawActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    MapView mapview;
    @InjectView
    TextView txt_undo;
    @InjectView
    TextView txt_save;
    @InjectView
    TextView img_zoom_in;
    @InjectView
    TextView img_zoom_out;

    TencentMap tencentMap;
    List<LatLng> latLngs_list = new ArrayList<>();
    LatLng[] latLngs = new LatLng[0];
    Polygon polygon;
    List<Marker> latLngs_marker = new ArrayList<>();
    ArrayList<String> dpoilst;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispach_range_draw);
        title_txt.setText("绘制配送范围");
        tencentMap = mapview.getMap();
        LatLng store = parse(getIntent().getStringExtra("poi"));
        if (store != null) {
            tencentMap.setCenter(store);
        }
        tencentMap.setZoom(14);
        dpoilst = getIntent().getStringArrayListExtra("dpoilst");
        if (dpoilst != null) {
            for (String point : dpoilst) {
                LatLng latLng = parse(point);
                if (latLng != null) {
                    addPoint(latLng);
                }
            }
        }
        tencentMap.setOnMapClickListener(new MapClickListener());
        imgback.setOnClickListener(new T_DispachRangeDrawActivity$1(this));
        txt_undo.setOnClickListener(new T_DispachRangeDrawActivity$2(this));
        txt_save.setOnClickListener(new T_DispachRangeDrawActivity$3(this));
        img_zoom_in.setOnClickListener(new T_DispachRangeDrawActivity$4(this));
        img_zoom_out.setOnClickListener(new T_DispachRangeDrawActivity$5(this));
    }

    /** "lat,lng" to a LatLng; null when it does not read as two numbers. */
    static LatLng parse(String point) {
        if (point == null) {
            return null;
        }
        String[] parts = point.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    void addPoint(LatLng latLng) {
        latLngs_list.add(latLng);
        latLngs = latLngs_list.toArray(new LatLng[latLngs_list.size()]);
        latLngs_marker.add(tencentMap.addMarker(new MarkerOptions().position(latLng)));
        if (latLngs.length == 3) {
            polygon = tencentMap.addPolygon(new PolygonOptions().add(latLngs)
                    .fillColor(Color.argb(60, 0, 114, 224)).strokeColor(Color.rgb(0, 114, 224)).strokeWidth(3));
        } else if (latLngs.length > 3) {
            polygon.setPoints(latLngs_list);
        }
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

    /** A tap on the map adds a corner to the range. */
    class MapClickListener implements TencentMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng latLng) {
            addPoint(latLng);
        }
    }
}
