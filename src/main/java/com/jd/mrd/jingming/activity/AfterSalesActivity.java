/*
 * Shows a title bar over one AfterSaleFragment and hands both the back arrow and the hardware back
 * key to the fragment's onKeyDown instead of finishing itself. The title views sit in static
 * fields so the hosted fragment can reach them, and onDestroy clears them.
 */
package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.sale.fragment.AfterSaleFragment;

/**
 * Review of one after-sale request (extras "id" = roid, "title"): hosts AfterSaleFragment under a
 * title bar that the fragment hides while its reject form is open.
 */
public class AfterSalesActivity extends BaseActivity {
    /**
     * Static fields point at this instance's views; onDestroy sets them to null so they don't keep
     * a destroyed activity alive.
     */
    public static RelativeLayout rel_title;
    public static TextView txtName;

    private AfterSaleFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales);
        rel_title = (RelativeLayout) findViewById(R.id.rel_title);
        txtName = (TextView) findViewById(R.id.txtName);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            txtName.setText(title);
        }
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Safe to use fragment here because clicks arrive only after onCreate has assigned
                // it below.
                fragment.onKeyDown();
            }
        });
        // After a recreation the fragment manager restores the earlier fragment, so looking it up
        // first avoids adding a second copy.
        fragment = (AfterSaleFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment == null) {
            fragment = AfterSaleFragment.newInstance(getIntent().getStringExtra("id"), title);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.onKeyDown();
            // Returning true consumes the back key, so leaving the screen is up to the fragment.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        rel_title = null;
        txtName = null;
        super.onDestroy();
    }
}
