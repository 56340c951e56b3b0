package com.jd.mrd.jingming.storemanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

/**
 * Picks when pre-orders are reminded: at once (result 1) or one hour before (result 2).
 */
public class T_PreOrderNoticeTimeActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    RelativeLayout layout_preorder_atonce;
    @InjectView
    RelativeLayout layout_preorder_1hour;
    @InjectView
    ImageView img_preorder_atonce;
    @InjectView
    ImageView img_preorder_1hour;

    int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preorder_notice_time);
        title_txt.setText("提醒时间");
        type = getIntent().getIntExtra("type", 1);
        img_preorder_atonce.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        img_preorder_1hour.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        imgback.setOnClickListener(new T_PreOrderNoticeTimeActivity$1(this));
        layout_preorder_atonce.setOnClickListener(new T_PreOrderNoticeTimeActivity$2(this));
        layout_preorder_1hour.setOnClickListener(new T_PreOrderNoticeTimeActivity$3(this));
    }
}
