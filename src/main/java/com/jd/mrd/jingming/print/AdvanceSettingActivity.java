package com.jd.mrd.jingming.print;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.util.CommonUtil;

/** Chooses the code printed on Bluetooth receipts: a barcode (mode 2) or a QR image (mode 1). */
public class AdvanceSettingActivity extends BaseActivity {

    View img_use_code;
    View img_use_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_setting);
        ((TextView) findViewById(R.id.title_txt)).setText("高级设置");
        img_use_code = findViewById(R.id.img_use_code);
        img_use_img = findViewById(R.id.img_use_img);
        findViewById(R.id.imgback).setOnClickListener(new AdvanceSettingActivity$1(this));
        findViewById(R.id.ll_use_code).setOnClickListener(new AdvanceSettingActivity$2(this));
        findViewById(R.id.ll_use_img).setOnClickListener(new AdvanceSettingActivity$3(this));
        boolean barcode = CommonUtil.getPrintMode() == 2;
        img_use_code.setVisibility(barcode ? View.VISIBLE : View.GONE);
        img_use_img.setVisibility(barcode ? View.GONE : View.VISIBLE);
    }
}
