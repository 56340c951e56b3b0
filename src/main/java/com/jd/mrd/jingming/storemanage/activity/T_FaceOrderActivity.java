package com.jd.mrd.jingming.storemanage.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

/**
 * Shows the store's waybill (面单) setting; changing it goes through the BD, whom the user can call.
 */
public class T_FaceOrderActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    TextView txt_face_order;
    @InjectView
    TextView txt_ok;
    @InjectView
    TextView txt_call_bd;

    String bdnam, bdtel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_order);
        title_txt.setText("面单设置");
        String ls = getIntent().getStringExtra("ls");
        bdnam = getIntent().getStringExtra("bdnam");
        bdtel = getIntent().getStringExtra("bdtel");
        txt_face_order.setText(ls == null ? "" : ls);
        imgback.setOnClickListener(new T_FaceOrderActivity$1(this));
        txt_ok.setOnClickListener(new T_FaceOrderActivity$2(this));
        txt_call_bd.setOnClickListener(new T_FaceOrderActivity$3(this));
    }
}
