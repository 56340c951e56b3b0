/*
 * Builds a delivery polygon from map taps and returns its corners. onCreate centres the map on the
 * poi extra, then replays any incoming dpoilst through addPoint so earlier corners reappear with
 * their markers. Three structures are kept in step: latLngs_list is the working point list,
 * latLngs is an array copy rebuilt after each change, and latLngs_marker holds one marker per
 * point in the same order. The polygon overlay exists only while there are three or more points;
 * addPoint creates it on the third point and undo takes it off the map on dropping back to two.
 * Saving turns the points into "lat,lng" strings.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.tencent.mapsdk.raster.model.IOverlay;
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
 * one away, and saving (three points or more) returns the points as "lat,lng" with result 1.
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
    /**
     * latLngs_list and latLngs_marker grow and shrink together, one marker per point at the same
     * index, so undo can drop the last entry of each.
     */
    List<LatLng> latLngs_list = new ArrayList<>();
    /**
     * Its length, not the list's, is what addPoint and undo test to decide when the polygon is
     * created, reshaped or removed.
     */
    LatLng[] latLngs = new LatLng[0];
    /**
     * Null until a third point is added; undo removes the overlay from the map, and the next third
     * point assigns a newly created one here.
     */
    Polygon polygon;
    List<Marker> latLngs_marker = new ArrayList<>();
    /**
     * Reused as the output on save, where it is cleared and refilled, so the list received from
     * the intent is overwritten rather than replaced.
     */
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
        // Entries that do not parse are skipped; a list with one bad entry among three loads only
        // two points and shows no polygon.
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
        imgback.setOnClickListener(new BackClickListener(this));
        txt_undo.setOnClickListener(new UndoClickListener(this));
        txt_save.setOnClickListener(new SaveClickListener(this));
        img_zoom_in.setOnClickListener(new ZoomInClickListener(this));
        img_zoom_out.setOnClickListener(new ZoomOutClickListener(this));
    }

    /** "lat,lng" to a LatLng; null when it does not read as two numbers. */
    static LatLng parse(String point) {
        if (point == null) {
            return null;
        }
        // Splitting on the comma must give exactly two parts: "39.9,116.4" works, while "39.9" or
        // "1,2,3" give null. Spaces around each part are trimmed before parsing.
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

    /**
     * With one or two points only markers are shown. The polygon is created once, on the third
     * point, with a translucent fill and a solid outline of the same colour; from the fourth point
     * on the existing overlay is given the whole list again. Because counts above three rely on
     * the overlay already existing, points are added one at a time through here.
     */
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

    @NBSInstrumented
    static class BackClickListener
      implements View.OnClickListener
    {
      final T_DispachRangeDrawActivity activity;

      BackClickListener(T_DispachRangeDrawActivity activity)
      {
        this.activity = activity;
      }

      /**
       * Finishing without setResult returns no result, and the range screen only takes corners on
       * result code 1, so the earlier corners stay as they were.
       */
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class UndoClickListener
      implements View.OnClickListener
    {
      final T_DispachRangeDrawActivity activity;

      UndoClickListener(T_DispachRangeDrawActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // An empty list does nothing. Otherwise the last point is dropped; going from three points
        // to two removes the polygon, and with three or more left it is reshaped to the remaining
        // points, so four points undone once leave a triangle.
        if (this.activity.latLngs_list.size() > 0)
        {
          this.activity.latLngs_list.remove(-1 + this.activity.latLngs_list.size());
          this.activity.latLngs = ((LatLng[])this.activity.latLngs_list.toArray(new LatLng[this.activity.latLngs_list.size()]));
          if (this.activity.latLngs.length == 2)
            this.activity.polygon.remove();
        }
        else
        {
          NBSEventTraceEngine.onClickEventExit();
          return;
        }
        if (this.activity.latLngs.length >= 3)
          this.activity.polygon.setPoints(this.activity.latLngs_list);
        // The last marker is removed from the map and from its list, keeping the marker count
        // equal to the point count.
        this.activity.tencentMap.removeOverlay((IOverlay)this.activity.latLngs_marker.get(-1 + this.activity.latLngs_marker.size()));
        this.activity.latLngs_marker.remove(-1 + this.activity.latLngs_marker.size());
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class SaveClickListener
      implements View.OnClickListener
    {
      final T_DispachRangeDrawActivity activity;

      SaveClickListener(T_DispachRangeDrawActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Saving needs at least three points. Fewer shows a toast asking for a
        // valid range.
        if (this.activity.latLngs_list.size() >= 3)
        {
          if (this.activity.dpoilst == null)
            this.activity.dpoilst = new ArrayList<>();
          this.activity.dpoilst.clear();
          // Each point is written as latitude, a comma, then longitude, the same form parse reads
          // on the next visit.
          for (int i = 0; i < this.activity.latLngs_list.size(); i++)
          {
            String str = ((LatLng)this.activity.latLngs_list.get(i)).getLatitude() + "," + ((LatLng)this.activity.latLngs_list.get(i)).getLongitude();
            this.activity.dpoilst.add(str);
          }
          ToastUtils.showShort((Context) this.activity.mContext, "操作成功");
          Intent intent = new Intent();
          intent.putStringArrayListExtra("dpoilst", this.activity.dpoilst);
          this.activity.setResult(1, intent);
          this.activity.finish();
        }
        else
        {
          ToastUtils.showShort((Context) this.activity.mContext, "请绘制正确的配送范围");
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class ZoomInClickListener
      implements View.OnClickListener
    {
      final T_DispachRangeDrawActivity activity;

      ZoomInClickListener(T_DispachRangeDrawActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The zoom buttons only step the map zoom and leave the points untouched.
        this.activity.tencentMap.zoomIn();
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class ZoomOutClickListener
      implements View.OnClickListener
    {
      final T_DispachRangeDrawActivity activity;

      ZoomOutClickListener(T_DispachRangeDrawActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.tencentMap.zoomOut();
        NBSEventTraceEngine.onClickEventExit();
      }
    }
}
