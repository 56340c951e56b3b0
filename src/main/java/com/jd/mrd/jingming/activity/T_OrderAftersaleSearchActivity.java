/*
 * Builds the search bar, adds the list fragment, and on the first onStart either fills the box
 * from the intent and searches or posts a clearing event. Search is reached three ways: the search
 * text button, the keyboard's search action and the scan path, and all of them go through
 * search(). The fragment is never called directly; it learns each keyword or clear only through
 * events posted on the shared event bus.
 */
package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.aftersale.fragment.AllOrderFragment;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.event.AfterSecondEvent;
import com.weltetia.common.utils.ShowTools;

/**
 * Searches after-sale orders by order or after-sale number (extra "oid"; comeflag 2 when it comes
 * from a scan, which searches at once). The list is AllOrderFragment in search mode (pagetype 1),
 * driven by AfterSecondEvent: type 1 searches, type 3 clears.
 */
public class T_OrderAftersaleSearchActivity extends BaseActivity {
    private EditText et_search;
    private AllOrderFragment listFragment;
    /**
     * Guards the one-time start logic, since onStart runs again after every return from another
     * screen; without it the box would be refilled and the search rerun, or the list cleared, each
     * time.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint("订单号/售后单号");
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false
                // and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        listFragment = (AllOrderFragment) AllOrderFragment.newInstance();
        // Set before the fragment is added, so it is already in search mode when the transaction
        // runs.
        listFragment.pagetype = 1;
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, listFragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (first) {
            // the list's view exists from here on
            first = false;
            String oid = getIntent().getStringExtra("oid");
            // Example: comeflag 2 with oid "123" fills the box with "123" and searches; comeflag
            // 0, or 2 with an empty oid, posts the clearing event instead.
            if (getIntent().getIntExtra("comeflag", 0) == 2 && !TextUtils.isEmpty(oid)) {
                et_search.setText(oid);
                search();
            } else {
                eventBus.post(new AfterSecondEvent("", 3, null));
            }
        }
    }

    void search() {
        // Trimming makes a keyword of only spaces count as empty, so it gets the toast and no
        // event.
        String keyword = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            new ShowTools().toast("请输入订单号或售后单号");
            return;
        }
        eventBus.post(new AfterSecondEvent(keyword, 1, null));
    }
}
