package com.jd.mrd.jingming.market.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

/**
 * The page shown once goods are reported to an activity.
 */
public class ActivitySubmitActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_submit);
        ((TextView) findViewById(R.id.market_title)).setText("提报结果");
        findViewById(R.id.market_title_back).setOnClickListener(new ActivitySubmitActivity$1(this));
        findViewById(R.id.btn_submit_ok).setOnClickListener(new ActivitySubmitActivity$1(this));
    }
}
