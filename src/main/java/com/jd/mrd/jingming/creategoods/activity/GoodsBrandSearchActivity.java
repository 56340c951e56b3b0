/*
 * Lets the user pick a brand from a list that first shows brand history, then server search
 * results. show replaces the contents of both the brands list and the adapter, keeping them in
 * step so that a tapped row's index finds its brand. A tap saves the brand to history, sets the
 * result and finishes.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.creategoods.data.BrandBean;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.GoodsBrandHistoryUtil;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the product's brand: the brands used before first, then those found by name (pdt/bsp).
 * Returns RESULT_OK with bid and bnam, and remembers the brand.
 */
public class GoodsBrandSearchActivity extends BaseActivity {

    EditText et;
    /**
     * Kept in the same order as the adapter's names. The click handler relies on that shared
     * index.
     */
    final List<BrandBean.Brand> brands = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_simple_search);
        et = (EditText) findViewById(R.id.et_search);
        et.setHint("请输入品牌名称");
        findViewById(R.id.imgback).setOnClickListener(new GoodsBrandSearchBackListener(this));
        adapter = new ArrayAdapter<>(this, R.layout.item_category_name, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.lv_result);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is valid only because show fills brands and the adapter together.
                BrandBean.Brand brand = brands.get(position);
                // The brand is saved to history before returning, so it is listed the next time
                // this screen opens.
                GoodsBrandHistoryUtil.saveAndCheckBrand(brand);
                Intent intent = new Intent();
                intent.putExtra("bid", brand.bid);
                intent.putExtra("bnam", brand.bnam);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        show(GoodsBrandHistoryUtil.getBrandHistory());
    }

    void show(List<BrandBean.Brand> list) {
        brands.clear();
        adapter.clear();
        if (list != null) {
            for (BrandBean.Brand b : list) {
                brands.add(b);
                adapter.add(b.bnam);
            }
        }
        // The empty hint shows whenever the last list had no brands, including a null history or a
        // null reply.
        findViewById(R.id.tv_empty).setVisibility(brands.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void search() {
        String text = et.getText().toString().trim();
        // Empty input only toasts and sends no request, so the current list stays.
        if (TextUtils.isEmpty(text)) {
            new ShowTools().toast("请输入品牌名称");
            return;
        }
        new JmDataRequestTask<BrandBean>(this).execute(ServiceProtocol.searchBrandGoods(text), BrandBean.class,
                new JmDataRequestTask.JmRequestListener<BrandBean>() {
                    @Override
                    public boolean onSuccess(BrandBean response) {
                        // A null reply or a reply with no result clears the list and shows the
                        // empty hint.
                        show(response != null ? response.result : null);
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        return false;
                    }
                });
    }
}
