/*
 * Lets the user pick a product category from three side-by-side lists, where each list is filled
 * by a category request keyed by its parent's id. onCreate builds one CateAdapter per level, binds
 * each to its ListView and hands row clicks to a separate listener class per level, then loads
 * level 1 under parent "0". requestProvince empties the deeper levels before it sends its request,
 * then fills the requested level with whatever list the reply carries. A pick returned by the
 * search screen under request 8987 is passed straight back to this screen's caller with the same
 * code and data.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.creategoods.data.GoodsCatData;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.ServiceProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the product category (类目) in three levels (pdt/fc, level 1 under caid "0"), or through
 * GoodsInCateSearchActivity. Returns result 5555 with pnam, cnam, conam and coid.
 */
public class GoodsCategoryActivity extends BaseActivity {

    /**
     * Package-private like the adapters, so classes in this package that are given this activity
     * can reach them; nothing in this class writes these strings.
     */
    String pid, pnam, cid, cnam, coid, conam;
    TextView tv_cat;
    /**
     * One adapter per level, where 1 is the top; requestProvince picks the target adapter from its
     * level argument.
     */
    CateAdapter listCateAdapter1, listCateAdapter2, listCateAdapter3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_category);
        ((TextView) findViewById(R.id.title_txt)).setText("选择类目");
        TextView confirm = (TextView) findViewById(R.id.title_right);
        confirm.setText("确定");
        confirm.setVisibility(View.VISIBLE);
        tv_cat = (TextView) findViewById(R.id.tv_cat);
        findViewById(R.id.imgback).setOnClickListener(new GoodsCategoryBackListener(this));
        confirm.setOnClickListener(new GoodsCategoryConfirmListener(this));
        findViewById(R.id.cate_search).setOnClickListener(new GoodsCategorySearchListener(this));

        // The adapters must exist before requestProvince runs, because it calls setListss on them
        // before it sends any request.
        listCateAdapter1 = new CateAdapter();
        listCateAdapter2 = new CateAdapter();
        listCateAdapter3 = new CateAdapter();
        ListView lv1 = (ListView) findViewById(R.id.lv_cate1);
        ListView lv2 = (ListView) findViewById(R.id.lv_cate2);
        ListView lv3 = (ListView) findViewById(R.id.lv_cate3);
        lv1.setAdapter(listCateAdapter1);
        lv2.setAdapter(listCateAdapter2);
        lv3.setAdapter(listCateAdapter3);
        lv1.setOnItemClickListener(new GoodsCategoryFirstLevelItemClickListener(this));
        lv2.setOnItemClickListener(new GoodsCategorySecondLevelItemClickListener(this));
        lv3.setOnItemClickListener(new GoodsCategoryThirdLevelItemClickListener(this));
        // Parent "0" at level 1 loads the top categories; the clearing of levels 2 and 3 that
        // comes with it finds them already empty.
        requestProvince("0", 1);
    }

    /** Loads the categories under caid into the given level, and empties the levels below it. */
    void requestProvince(String caid, final int level) {
        // Emptying happens before the request, so children of an earlier pick never stay under a
        // new parent: level 1 clears lists 2 and 3, level 2 clears only list 3, and level 3 clears
        // nothing.
        if (level <= 2) {
            listCateAdapter3.setListss(null);
        }
        if (level <= 1) {
            listCateAdapter2.setListss(null);
        }
        new JmDataRequestTask<GoodsCatData>(this).execute(ServiceProtocol.getGoodsCategory(caid), GoodsCatData.class,
                new JmDataRequestTask.JmRequestListener<GoodsCatData>() {
                    @Override
                    public boolean onSuccess(GoodsCatData response) {
                        // A null reply becomes a null list, which setListss turns into an empty
                        // one, so the level shows no rows instead of failing.
                        List<GoodsCatData.Categories> list = response != null ? response.result : null;
                        (level == 1 ? listCateAdapter1 : level == 2 ? listCateAdapter2 : listCateAdapter3).setListss(list);
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        return false;
                    }
                });
    }

    /** The search returns the category it found: hand it on. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search that ends with code 5555 and carries data is forwarded; any other outcome
        // leaves this screen open for another pick.
        if (requestCode == 8987 && resultCode == 5555 && data != null) {
            setResult(5555, data);
            finish();
        }
    }

    class CateAdapter extends BaseAdapter {
        /**
         * Never null: it starts empty and setListss swaps null for a new empty list, so getCount
         * and getItem need no null check.
         */
        private List<GoodsCatData.Categories> listss = new ArrayList<>();

        void setListss(List<GoodsCatData.Categories> list) {
            listss = list != null ? list : new ArrayList<GoodsCatData.Categories>();
            notifyDataSetChanged();
        }

        /**
         * Returns the live list rather than a copy, so a caller that changes an item's isClicked
         * changes what getView draws on the next redraw.
         */
        List<GoodsCatData.Categories> getListss() {
            return listss;
        }

        @Override
        public int getCount() {
            return listss.size();
        }

        @Override
        public GoodsCatData.Categories getItem(int position) {
            return listss.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The inflated root is cast to TextView below, so item_category_name must have a
                // TextView as its root element.
                convertView = LayoutInflater.from(GoodsCategoryActivity.this).inflate(R.layout.item_category_name, parent, false);
            }
            TextView name = (TextView) convertView;
            GoodsCatData.Categories item = getItem(position);
            name.setText(item.canam);
            // isClicked picks blue text on light grey, otherwise dark grey on white; both colours
            // are set in every case, so a recycled row never keeps an old highlight.
            name.setTextColor(item.isClicked ? Color.parseColor("#0072E0") : Color.parseColor("#333333"));
            name.setBackgroundColor(item.isClicked ? Color.parseColor("#F5F5F5") : Color.WHITE);
            return convertView;
        }
    }
}
