/*
 * Builds the search bar, adds an OrderListFragment tagged with tabName "搜索", and hands each
 * keyword to the fragment directly as a query. The count line is made visible only when an
 * OrderSearchEvent arrives on the bus, and each event replaces the previous text. An order changed
 * on the detail screen reloads the current search through onActivityResult. The text button and
 * the keyboard's search action both go through search(), which refuses an empty trimmed keyword
 * with a toast.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.event.OrderSearchEvent;
import com.jd.mrd.jingming.fragment.OrderListFragment;
import com.jd.mrd.jingming.model.OrderQuery;
import com.jd.mrd.jingming.util.RequestCode;
import com.weltetia.common.utils.ShowTools;

/**
 * Searches the store's orders by phone, name or order number: the keyword goes as OrderQuery.sc
 * to the "搜索" tab of OrderListFragment, which posts the number found (OrderSearchEvent).
 */
public class T_OrderSearchActivity extends BaseActivity {
    private EditText et_search;
    private TextView txt_search_count;
    private OrderListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        et_search = (EditText) findViewById(R.id.et_search);
        txt_search_count = (TextView) findViewById(R.id.txt_search_count);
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
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        listFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabName", "搜索");
        // The arguments are set before the fragment is added, so the tab name is there when it
        // starts.
        listFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, listFragment).commit();
    }

    void search() {
        String keyword = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            new ShowTools().toast("请输入手机号、姓名或订单号");
            return;
        }
        // A fresh query is built for each search, so only sc is set and every other field keeps
        // its default.
        OrderQuery query = new OrderQuery();
        query.sc = keyword;
        // Unlike the after-sale search, which posts an event, this calls the fragment directly and
        // relies on it being the one added in onCreate.
        listFragment.doOrderRequest(query);
    }

    @Subscribe
    public void onSearchEvent(OrderSearchEvent event) {
        txt_search_count.setVisibility(View.VISIBLE);
        // Example: an event with count 5 shows "共为您搜索出5个订单".
        txt_search_count.setText("共为您搜索出" + event.count + "个订单");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the list opens the detail on this activity; an order changed there reloads the search
        if (requestCode == RequestCode.CODE_REFRESH && resultCode >= 10001 && resultCode <= 10003) {
            // The range is inclusive: after CODE_REFRESH, result 10002 reloads the list, while
            // 10000 or 10004 does not.
            listFragment.refrshList();
        }
    }
}
