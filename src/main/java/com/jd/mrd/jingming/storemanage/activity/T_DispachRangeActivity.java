package com.jd.mrd.jingming.storemanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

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
        if (dsty == null) {
            dsty = "";
        }
        edit_distance.setText(sdis == null ? "" : sdis);
        txt_max_distance.setText(mdis == null || mdis.equals("") ? "" : "最大" + mdis + "米");
        imgback.setOnClickListener(new T_DispachRangeActivity$2(this));
        txt_confirm.setOnClickListener(new T_DispachRangeActivity$1(this));
        layout_radius.setOnClickListener(new T_DispachRangeActivity$3(this));
        layout_draw.setOnClickListener(new T_DispachRangeActivity$4(this));
        layout_store_draw.setOnClickListener(new T_DispachRangeActivity$5(this));
        if (dsty.equals("2")) {
            layout_draw.performClick();
        } else if (dsty.equals("1")) {
            layout_radius.performClick();
        } else {
            layout_edit_distance.setVisibility(View.GONE);
            layout_store_draw.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1 && data != null) {
            dpoilst = data.getStringArrayListExtra("dpoilst");
            txt_store_draw.setText(dpoilst == null || dpoilst.size() < 3 ? "未绘制" : "已绘制");
        }
    }
}
