/*
 * A catalogue search screen for creating products. SearchClickListener hands the trimmed query to
 * ListViewManager and restarts it, and the Adapter turns each reply into rows, recording the
 * reply's page in sum and any block message in msg. UpdateDataListener then shows or hides
 * no_result and tip from the loaded list and sum. A tap on a row goes through create(), and the
 * empty view and the tip go through their own listeners. Each path checks msg first and then the
 * create permission before opening CreateProductOneselfActivity. All of them share the activity's
 * fields, so the list manager must exist before the first search is triggered.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.creategoods.data.CreateGoodsData;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the catalogue by name to create a product (pdt/spl with sc). Extras: msg, the message
 * that blocks creating; search, a scanned code searched at once. When the catalogue has nothing
 * fitting, the store can create its own product (CreateSelfClickListener on the empty view,
 * TipClickListener on the tip).
 */
public class SearchCreateGoodsActivity extends BaseActivity {

    /**
     * The block message: first the intent extra, then replaced by a reply's emsg when that is
     * non-empty; while set, every create path only toasts it.
     */
    String msg;
    BaseActivity activity;
    EditText et;
    View tip;
    View no_result;
    PullToRefreshListView check_goods_refresh;
    /**
     * Owns the loaded rows and paging; the search and refresh listeners both restart it, and
     * UpdateDataListener reads its list.
     */
    ListViewManager mListViewManager;
    /** The page of the last reply: the tip shows once the user has paged through the results. */
    int sum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_search_create_goods);
        // A null extra counts as empty for the TextUtils.isEmpty checks, so creating is allowed.
        msg = getIntent().getStringExtra("msg");
        et = (EditText) findViewById(R.id.et);
        tip = findViewById(R.id.tip);
        no_result = findViewById(R.id.no_result);
        check_goods_refresh = (PullToRefreshListView) findViewById(R.id.check_goods_refresh);

        findViewById(R.id.imgback).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btn_search).setOnClickListener(new SearchClickListener(this));
        findViewById(R.id.btn_create_self).setOnClickListener(new CreateSelfClickListener(this));
        tip.setOnClickListener(new TipClickListener(this));

        // Built before the scanned-code branch below, because performClick runs
        // SearchClickListener at once and that listener calls setReqesut and restart on this
        // manager.
        mListViewManager = new ListViewManager(createAdapter(),
                (AdapterView) check_goods_refresh.getRefreshableView(), this, false, null);
        mListViewManager.setOnUpdateViewListener(new UpdateDataListener(this));
        check_goods_refresh.setOnRefreshListener(new RefreshListener());

        // With a scanned code the screen searches straight away. Otherwise it focuses the field
        // and asks for the keyboard later.
        String search = getIntent().getStringExtra("search");
        if (!TextUtils.isEmpty(search)) {
            et.setText(search);
            // Puts the cursor after the scanned text so the user can keep typing.
            et.setSelection(search.length());
            findViewById(R.id.btn_search).performClick();
        } else {
            // Focus comes first so that the delayed showSoftInput in ShowKeyboardRunnable targets
            // a focused field.
            et.requestFocus();
            et.postDelayed(new ShowKeyboardRunnable(this), 300);
        }
    }

    CommonListViewAdapter<CreateGoodsData, CreateGoodsData.Goods> createAdapter() {
        return new Adapter();
    }

    /** Opens the creation of the tapped catalogue product, as the catalogue tab does. */
    void create(CreateGoodsData.Goods goods) {
        // Checked before the permission, so a blocked store sees its message even when its role
        // also lacks the right.
        if (!TextUtils.isEmpty(msg)) {
            new ShowTools().toast(msg);
            return;
        }
        if (!CommonUtil.getCreateGoodsP()) {
            new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
            return;
        }
        Intent intent = new Intent(this, CreateProductOneselfActivity.class);
        // A product without a UPC is sent as from 2, one with a UPC as from 1; the self-create
        // listeners send 0 instead.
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
            // Reloads with whatever request SearchClickListener last set; tip and no_result are
            // left as they are until onComplete or onFailed changes them.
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
            // The first picture of splist is the thumbnail; a missing or empty list shows the
            // placeholder without loading anything.
            if (goods.splist != null && goods.splist.size() > 0) {
                Glide.with(activity).load(goods.splist.get(0)).placeholder(R.drawable.goods_back_icon)
                        .error(R.drawable.goods_back_icon).into(img);
            } else {
                img.setImageResource(R.drawable.goods_back_icon);
            }
            ((TextView) view.findViewById(R.id.tv_name)).setText(goods.qpnam);
            TextView upc = (TextView) view.findViewById(R.id.tv_upc);
            // The UPC line is hidden when there is no code, and the badge at the next line
            // switches between the two drawables on the same test.
            upc.setVisibility(TextUtils.isEmpty(goods.upc) ? View.GONE : View.VISIBLE);
            upc.setText("UPC：" + goods.upc);
            ((ImageView) view.findViewById(R.id.iv_biao)).setImageResource(
                    TextUtils.isEmpty(goods.upc) ? R.drawable.cg_not_biao : R.drawable.cg_biao);
            // A new listener is set on each bind, so a recycled row always creates the goods it
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    create(goods);
                }
            });
        }

        @Override
        public List getListFromData(CreateGoodsData data) {
            // Any missing level of the reply yields an empty list rather than null, so the manager
            // always gets a list.
            return data != null && data.result != null && data.result.plst != null ? data.result.plst : new ArrayList();
        }

        @Override
        public void parse(CreateGoodsData data) {
            // Without paging info sum falls back to 1, so any non-empty result then shows the tip
            // in onComplete.
            sum = data != null && data.pg != null ? data.pg.cp : 1;
            if (data != null && data.result != null && !TextUtils.isEmpty(data.result.emsg)) {
                // Only a non-empty emsg overwrites msg, so a later reply without one does not lift
                // an earlier block.
                msg = data.result.emsg;
            }
        }

        @Override
        public int getPageTotal(CreateGoodsData data) {
            // No paging info means 0 pages in total.
            return data != null && data.pg != null ? data.pg.tp : 0;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    @NBSInstrumented
    static class CreateSelfClickListener implements View.OnClickListener {
        final SearchCreateGoodsActivity activity;

        CreateSelfClickListener(SearchCreateGoodsActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Same order of checks as create(): the message first, then the permission; only when
            // both pass is the click counted under sku_create and the screen opened.
            if (TextUtils.isEmpty(this.activity.msg)) {
                if (CommonUtil.getCreateGoodsP()) {
                    Intent mIntent = new Intent(this.activity, CreateProductOneselfActivity.class);
                    mIntent.putExtra("from", 0);
                    DataPointUtils.sendPointClick(this.activity.mContext, "sku_create");
                    this.activity.startActivity(mIntent);
                } else {
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
            } else {
                // Shown with the long toast, whereas the permission refusal uses ShowTools.
                ToastUtils.showLong(this.activity.activity, this.activity.msg);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class ShowKeyboardRunnable implements Runnable {
        final SearchCreateGoodsActivity activity;

        ShowKeyboardRunnable(SearchCreateGoodsActivity activity) {this.activity = activity;}

        @Override
        public void run() {
            InputMethodManager m = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Runs 300 ms after onCreate, on the field focused there.
            m.showSoftInput(this.activity.et, 0);
        }
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final SearchCreateGoodsActivity activity;

        BackClickListener(SearchCreateGoodsActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class TipClickListener implements View.OnClickListener {
        final SearchCreateGoodsActivity activity;

        TipClickListener(SearchCreateGoodsActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (TextUtils.isEmpty(this.activity.msg)) {
                if (CommonUtil.getCreateGoodsP()) {
                    Intent mIntent = new Intent(this.activity, CreateProductOneselfActivity.class);
                    mIntent.putExtra("from", 0);
                    DataPointUtils.sendPointClick(this.activity.mContext, "sku_create");
                    this.activity.startActivity(mIntent);
                } else {
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
            } else {
                ToastUtils.showLong(this.activity.activity, this.activity.msg);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class SearchClickListener implements View.OnClickListener {
        final SearchCreateGoodsActivity activity;

        SearchClickListener(SearchCreateGoodsActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // A blank or all-space query only toasts and never touches the list manager.
            if (TextUtils.isEmpty(this.activity.et.getText().toString().trim())) {
                ToastUtils.showLong(this.activity.activity, "请输入你要搜索的商品名称");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // tip and no_result are hidden before the new search so earlier results'
            // state is not shown while it loads.
            this.activity.tip.setVisibility(View.GONE);
            this.activity.no_result.setVisibility(View.GONE);
            // The trimmed text is the search name; the request replaces the previous one before
            // restart loads its first page.
            this.activity.mListViewManager.setReqesut(ServiceProtocol.searchGoods(this.activity.et.getText().toString().trim(), "", 0L));

            this.activity.mListViewManager.restart();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class UpdateDataListener implements ListViewManager.OnUpdateDataListener {
        final SearchCreateGoodsActivity activity;

        UpdateDataListener(SearchCreateGoodsActivity activity) {this.activity = activity;}

        @Override
        public void onstart() {}

        @Override
        public void onFailed(String message, String error_code) {
            // Failure ends the refresh and shows no_result.
            this.activity.check_goods_refresh.onRefreshComplete();
            this.activity.no_result.setVisibility(View.VISIBLE);
        }

        @Override
        public void onComplete(List list, int pageNum) {
            this.activity.check_goods_refresh.onRefreshComplete();
            // no_result shows when the manager's list is null or empty and is hidden otherwise.
            boolean isShow = (this.activity.mListViewManager.getList() == null) || (this.activity.mListViewManager.getList().size() == 0);
            if (isShow) {
                this.activity.no_result.setVisibility(View.VISIBLE);
            } else {
                this.activity.no_result.setVisibility(View.GONE);
            }
            // The tip appears once the list holds more than a full page's worth below the current
            // page, with 12 items a page. For example, with sum 2 it needs more than 12 rows, so
            // 13 shows it and 12 does not. With sum 3 it needs more than 24 rows.
            if (this.activity.sum == 1) {
                if (this.activity.mListViewManager.getList().size() > 0) {
                    this.activity.tip.setVisibility(View.VISIBLE);
                }
            } else if (this.activity.sum == 2) {
                if (this.activity.mListViewManager.getList().size() > 12) {
                    this.activity.tip.setVisibility(View.VISIBLE);
                }
            } else if (this.activity.sum == 3) {
                if (this.activity.mListViewManager.getList().size() > 24) {
                    this.activity.tip.setVisibility(View.VISIBLE);
                }
            } else if ((this.activity.sum > 3) &&
                    (this.activity.mListViewManager.getList().size() / 12 >= 3)) {
                this.activity.tip.setVisibility(View.VISIBLE);
            }
        }
    }
}
