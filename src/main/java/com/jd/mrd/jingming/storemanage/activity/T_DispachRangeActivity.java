/*
 * Edits the delivery range mode and its data, working on values passed in as extras and handing
 * the choice back with result code 1. onCreate reads dsty, sdis, mdis, poi and dpoilst, then
 * simulates a click on the matching mode row so that row's listener sets up the checkmarks and the
 * visible section; an unknown dsty leaves both sections hidden. Choosing radius or draw only
 * switches dsty and the view state. The draw row's editor opens T_DispachRangeDrawActivity with
 * request code 1001, and its corners come back through onActivityResult. Confirm validates the
 * current mode and returns dsty with either sdis or dpoilst, never both.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

/**
 * Chooses the delivery range: a radius in metres (dsty "1", at most mdis) or a polygon drawn on
 * the map (dsty "2"). Confirm returns result code 1 with the choice; no server call is made here.
 */
public class T_DispachRangeActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    TextView txt_confirm;
    @InjectView
    View layout_radius;
    @InjectView
    View layout_draw;
    @InjectView
    ImageView p_radius_right;
    @InjectView
    ImageView p_draw_right;
    @InjectView
    View layout_edit_distance;
    @InjectView
    EditText edit_distance;
    @InjectView
    TextView txt_max_distance;
    @InjectView
    View layout_store_draw;
    @InjectView
    TextView txt_store_draw;

    /**
     * dsty is the mode string the confirm handler branches on ("1" radius, "2" polygon, anything
     * else none); sdis and mdis are metre strings; poi centres the draw map; dpoilst holds polygon
     * corners as "lat,lng".
     */
    String dsty, sdis, mdis, poi;
    ArrayList<String> dpoilst;
    int type_choose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispach_range);
        title_txt.setText("配送范围");
        Intent intent = getIntent();
        dsty = intent.getStringExtra("dsty");
        sdis = intent.getStringExtra("sdis");
        mdis = intent.getStringExtra("mdis");
        poi = intent.getStringExtra("poi");
        dpoilst = intent.getStringArrayListExtra("dpoilst");
        // Turning null into an empty string lets the later equals calls on dsty run without a null
        // check.
        if (dsty == null) {
            dsty = "";
        }
        edit_distance.setText(sdis == null ? "" : sdis);
        // The limit label stays blank when mdis is missing or empty; for mdis "3000" it reads
        // 最大3000米.
        txt_max_distance.setText(mdis == null || mdis.equals("") ? "" : "最大" + mdis + "米");
        imgback.setOnClickListener(new BackClickListener(this));
        txt_confirm.setOnClickListener(new ConfirmClickListener(this));
        layout_radius.setOnClickListener(new RadiusClickListener(this));
        layout_draw.setOnClickListener(new DrawClickListener(this));
        layout_store_draw.setOnClickListener(new StoreDrawClickListener(this));
        // performClick runs the listeners registered just above, so they must be set before this
        // point; the initial view setup reuses their code.
        if (dsty.equals("2")) {
            layout_draw.performClick();
        } else if (dsty.equals("1")) {
            layout_radius.performClick();
        } else {
            layout_edit_distance.setVisibility(View.GONE);
            layout_store_draw.setVisibility(View.GONE);
        }
    }

    /**
     * Only a save from the draw screen (request 1001, result 1) replaces dpoilst. Backing out of
     * it returns no result and leaves the old list. A list with fewer than three points still
     * shows as not drawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1 && data != null) {
            dpoilst = data.getStringArrayListExtra("dpoilst");
            txt_store_draw.setText(dpoilst == null || dpoilst.size() < 3 ? "未绘制" : "已绘制");
        }
    }

    @NBSInstrumented
    static class ConfirmClickListener
      implements View.OnClickListener
    {
      final T_DispachRangeActivity activity;

      ConfirmClickListener(T_DispachRangeActivity activity)
      {
        this.activity = activity;
      }

      /**
       * Each early return below calls onClickEventExit itself, so the trace enter and exit calls
       * stay paired on every path.
       */
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent();
        if (this.activity.dsty.equals("1"))
        {
          this.activity.sdis = ("" + this.activity.edit_distance.getText().toString());
          if ((this.activity.sdis == null) || (this.activity.sdis.equals("")))
          {
            ToastUtils.showShort(this.activity.mContext, "请输入配送半径");
            NBSEventTraceEngine.onClickEventExit();
            return;
          }
          // Both values are compared as decimals, and only when a maximum is known; with mdis
          // "3000", a typed 3500 is refused with a toast and 3000 is accepted.
          if ((this.activity.mdis != null) && (!this.activity.mdis.equals("")) && (Double.parseDouble(this.activity.sdis) > Double.parseDouble(this.activity.mdis)))
          {
            ToastUtils.showShort(this.activity.mContext, "配送距离不能大于" + this.activity.mdis + "米");
            NBSEventTraceEngine.onClickEventExit();
            return;
          }
          // The radius is returned exactly as typed, with no trimming or reformatting.
          intent.putExtra("sdis", this.activity.sdis);
        }
        else if (this.activity.dsty.equals("2"))
        {
          // A polygon needs three or more corners, the same threshold the draw screen uses before
          // it will save.
          if ((this.activity.dpoilst == null) || (this.activity.dpoilst.size() < 3))
          {
            ToastUtils.showShort(this.activity.mContext, "请选择正确的配送范围");
            NBSEventTraceEngine.onClickEventExit();
            return;
          }
          intent.putStringArrayListExtra("dpoilst", this.activity.dpoilst);
        }
        else
        {
          ToastUtils.showShort(this.activity.mContext, "请选择配送范围");
          NBSEventTraceEngine.onClickEventExit();
          return;
        }
        // dsty goes back on every successful path so the caller knows whether to read sdis or
        // dpoilst.
        intent.putExtra("dsty", this.activity.dsty);
        this.activity.setResult(1, intent);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class BackClickListener
      implements View.OnClickListener
    {
      final T_DispachRangeActivity activity;

      BackClickListener(T_DispachRangeActivity activity)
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
    static class RadiusClickListener
      implements View.OnClickListener
    {
      final T_DispachRangeActivity activity;

      RadiusClickListener(T_DispachRangeActivity activity)
      {
        this.activity = activity;
      }

      /**
       * Radius mode. dsty "1" is what the confirm handler branches on, and type_choose tracks it.
       */
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.type_choose = 1;
        this.activity.p_radius_right.setImageResource(R.drawable.icon_yx_select);
        this.activity.p_draw_right.setImageResource(R.drawable.icon_yx_unselect);
        this.activity.layout_edit_distance.setVisibility(View.VISIBLE);
        this.activity.layout_store_draw.setVisibility(View.GONE);
        this.activity.dsty = "1";
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class DrawClickListener
      implements View.OnClickListener
    {
      final T_DispachRangeActivity activity;

      DrawClickListener(T_DispachRangeActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Unlike radius mode, this also refreshes the draw label from the current dpoilst, so
        // switching modes shows whether corners already exist.
        this.activity.type_choose = 2;
        this.activity.p_radius_right.setImageResource(R.drawable.icon_yx_unselect);
        this.activity.p_draw_right.setImageResource(R.drawable.icon_yx_select);
        this.activity.layout_edit_distance.setVisibility(View.GONE);
        this.activity.layout_store_draw.setVisibility(View.VISIBLE);
        this.activity.dsty = "2";
        if ((this.activity.dpoilst == null) || (this.activity.dpoilst.size() < 3))
          this.activity.txt_store_draw.setText("未绘制");
        else
          this.activity.txt_store_draw.setText("已绘制");
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class StoreDrawClickListener
      implements View.OnClickListener
    {
      final T_DispachRangeActivity activity;

      StoreDrawClickListener(T_DispachRangeActivity activity)
      {
        this.activity = activity;
      }

      /**
       * Passes the current corners so the draw screen starts from them, and poi so it can centre
       * its map; the result arrives in onActivityResult under request code 1001.
       */
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent();
        intent.putExtra("poi", this.activity.poi);
        intent.putExtra("mdis", this.activity.mdis);
        intent.putStringArrayListExtra("dpoilst", this.activity.dpoilst);
        intent.setClass(this.activity, T_DispachRangeDrawActivity.class);
        this.activity.startActivityForResult(intent, 1001);
        NBSEventTraceEngine.onClickEventExit();
      }
    }
}
