package com.jd.mrd.jingming.print;

import android.os.Bundle;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.fragment.T_SetupPointFragment;

/** Bluetooth printer setup: hosts the print mode, pairing and test page fragment. */
public class BuletoothSetupActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        ((TextView) findViewById(R.id.title_txt)).setText("蓝牙打印机");
        findViewById(R.id.imgback).setOnClickListener(new BuletoothSetupActivity$1(this));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framgent_content, new T_SetupPointFragment())
                .commit();
    }

    @Override
    public void onBackPressed() {
        setResult(10111);
        finish();
    }
}
