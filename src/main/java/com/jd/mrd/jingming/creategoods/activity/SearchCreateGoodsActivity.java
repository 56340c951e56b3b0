package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.creategoods.data.CreateGoodsData;
import com.jd.mrd.jingming.util.CommonUtil;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the catalogue by name to create a product (pdt/spl with sc). Extras: msg, the message
 * that blocks creating; search, a scanned code searched at once. When the catalogue has nothing
 * fitting, the store can create its own product ($1 on the empty view, $4 on the tip).
 */
public class SearchCreateGoodsActivity extends BaseActivity {

    String msg;
    BaseActivity activity;
    EditText et;
    View tip;
    View no_result;
    PullToRefreshListView check_goods_refresh;
    ListViewManager mListViewManager;
    /** The page of the last reply: the tip shows once the user has paged through the results. */
    int sum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_search_create_goods);
        msg = getIntent().getStringExtra("msg");
        et = (EditText) findViewById(R.id.et);
        tip = findViewById(R.id.tip);
        no_result = findViewById(R.id.no_result);
        check_goods_refresh = (PullToRefreshListView) findViewById(R.id.check_goods_refresh);

        findViewById(R.id.imgback).setOnClickListener(new SearchCreateGoodsActivity$3(this));
        findViewById(R.id.btn_search).setOnClickListener(new SearchCreateGoodsActivity$5(this));
        findViewById(R.id.btn_create_self).setOnClickListener(new SearchCreateGoodsActivity$1(this));
        tip.setOnClickListener(new SearchCreateGoodsActivity$4(this));

        mListViewManager = new ListViewManager(createAdapter(),
                (AdapterView) check_goods_refresh.getRefreshableView(), this, false, null);
        mListViewManager.setOnUpdateViewListener(new SearchCreateGoodsActivity$6(this));
        check_goods_refresh.setOnRefreshListener(new RefreshListener());

        String search = getIntent().getStringExtra("search");
        if (!TextUtils.isEmpty(search)) {
            et.setText(search);
            et.setSelection(search.length());
            findViewById(R.id.btn_search).performClick();
        } else {
            et.requestFocus();
            et.postDelayed(new SearchCreateGoodsActivity$2(this), 300);
        }
    }

    CommonListViewAdapter<CreateGoodsData, CreateGoodsData.Goods> createAdapter() {
        return new Adapter();
    }

    /** Opens the creation of the tapped catalogue product, as the catalogue tab does. */
    void create(CreateGoodsData.Goods goods) {
        if (!TextUtils.isEmpty(msg)) {
            new ShowTools().toast(msg);
            return;
        }
        if (!CommonUtil.getCreateGoodsP()) {
            new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
            return;
        }
        Intent intent = new Intent(this, CreateProductOneselfActivity.class);
        intent.putExtra("from", TextUtils.isEmpty(goods.upc) ? 2 : 1);
        intent.putExtra("search_data", goods);
        intent.putExtra("source", 1);
        intent.putExtra("boolEdit", false);
        startActivity(intent);
    }

    /** A pull reloads the search from its first page. */
    class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            mListViewManager.restart();
        }
    }

    class Adapter extends CommonListViewAdapter<CreateGoodsData, CreateGoodsData.Goods> {
        Adapter() {
            super("SearchCreateGoodsActivity", null, CreateGoodsData.class);
        }

        @Override
        public View creatItemView(int position, ViewGroup parent) {
            return LayoutInflater.from(activity).inflate(R.layout.item_create_goods_new, null);
        }

        @Override
        public void updateItemView(CreateGoodsData.Goods goods, View view, ViewGroup parent) {
            ImageView img = (ImageView) view.findViewById(R.id.iv_img);
            if (goods.splist != null && goods.splist.size() > 0) {
                Glide.with(activity).load(goods.splist.get(0)).placeholder(R.drawable.goods_back_icon)
                        .error(R.drawable.goods_back_icon).into(img);
            } else {
                img.setImageResource(R.drawable.goods_back_icon);
            }
            ((TextView) view.findViewById(R.id.tv_name)).setText(goods.qpnam);
            TextView upc = (TextView) view.findViewById(R.id.tv_upc);
            upc.setVisibility(TextUtils.isEmpty(goods.upc) ? View.GONE : View.VISIBLE);
            upc.setText("UPC：" + goods.upc);
            ((ImageView) view.findViewById(R.id.iv_biao)).setImageResource(
                    TextUtils.isEmpty(goods.upc) ? R.drawable.cg_not_biao : R.drawable.cg_biao);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    create(goods);
                }
            });
        }

        @Override
        public List getListFromData(CreateGoodsData data) {
            return data != null && data.result != null && data.result.plst != null ? data.result.plst : new ArrayList();
        }

        @Override
        public void parse(CreateGoodsData data) {
            sum = data != null && data.pg != null ? data.pg.cp : 1;
            if (data != null && data.result != null && !TextUtils.isEmpty(data.result.emsg)) {
                msg = data.result.emsg;
            }
        }

        @Override
        public int getPageTotal(CreateGoodsData data) {
            return data != null && data.pg != null ? data.pg.tp : 0;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
}
