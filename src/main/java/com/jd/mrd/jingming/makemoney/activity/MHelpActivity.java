package com.jd.mrd.jingming.makemoney.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

/**
 * Explains the sections of the earn funnel.
 */
public class MHelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mhelp);
        ((TextView) findViewById(R.id.market_title)).setText("漏斗说明");
        findViewById(R.id.market_title_back).setOnClickListener(new MHelpActivity$1(this));
    }
}
