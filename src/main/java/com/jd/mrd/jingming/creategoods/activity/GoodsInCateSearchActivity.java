/*
 * Searches product categories by a typed name and lists each hit as a path of three names joined
 * by ">". The found list and the adapter's strings are filled together in the same order, so a
 * tapped row's position picks the matching category from found. Tapping returns that category to
 * the caller and closes the screen. A blank query shows a toast instead of searching.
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
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.creategoods.data.GoodsCatData;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the product categories by name (pdt/uqsp). A tapped result is returned as the chosen
 * category: result 5555 with pnam, cnam, conam and coid.
 */
public class GoodsInCateSearchActivity extends BaseActivity {

    EditText et;
    /**
     * Runs parallel to the adapter rows: entry i is the category behind row i, so both must be
     * cleared and filled together.
     */
    final List<GoodsCatData.Categories> found = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_simple_search);
        et = (EditText) findViewById(R.id.et_search);
        et.setHint("请输入类目名称");
        findViewById(R.id.imgback).setOnClickListener(new GoodsInCateSearchBackListener(this));
        adapter = new ArrayAdapter<>(this, R.layout.item_category_name, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.lv_result);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Depends on found and the adapter matching position for position.
                GoodsCatData.Categories c = found.get(position);
                Intent intent = new Intent();
                intent.putExtra("pnam", c.pnam);
                intent.putExtra("cnam", c.cnam);
                // The level-3 name and id go out under conam and coid, and GoodsCategoryActivity
                // forwards the whole intent unchanged.
                intent.putExtra("conam", c.canam);
                intent.putExtra("coid", c.caid);
                setResult(5555, intent);
                finish();
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    void search() {
        // The input is trimmed, so text made only of spaces counts as empty and sends no request.
        String text = et.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            new ShowTools().toast("请输入类目名称");
            return;
        }
        new JmDataRequestTask<GoodsCatData>(this).execute(ServiceProtocol.searchCateGoods(text), GoodsCatData.class,
                new JmDataRequestTask.JmRequestListener<GoodsCatData>() {
                    @Override
                    public boolean onSuccess(GoodsCatData response) {
                        // Old results are cleared only when a reply arrives; a failed request
                        // leaves the previous results on screen.
                        found.clear();
                        adapter.clear();
                        if (response != null && response.result != null) {
                            for (GoodsCatData.Categories c : response.result) {
                                found.add(c);
                                // For example, pnam A, cnam B and canam C show as A>B>C.
                                adapter.add(c.pnam + ">" + c.cnam + ">" + c.canam);
                            }
                        }
                        // The empty-state view shows only when this reply produced no categories,
                        // and that includes a null reply.
                        findViewById(R.id.tv_empty).setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        return false;
                    }
                });
    }
}
