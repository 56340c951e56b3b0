/*
 * Shows a full-reduction activity's summary, its stores and its goods, and sends either a
 * whole-activity cancel or a removal of marked stores. onCreate builds StoreManager, which owns
 * the store list and its modify-mode marks, and GoodsManager, which owns the goods list, then
 * loadDetail fetches the detail. DetailListener fills the text view and both lists from that one
 * reply. In modify mode, store clicks toggle entries in StoreManager.modifies, and cancel(type,
 * sty, snolst, id) sends the request. CancelListener then closes the screen for sty 1, or
 * otherwise leaves modify mode and reloads.
 */
package com.jd.mrd.jingming.market.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.ReduceDetailData;
import com.jd.mrd.jingming.market.data.StraightDownDetailData;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 满减活动详情 (nmkg/lessdet type 1): its stores and goods; modify removes the stores marked,
 * cancel ends the whole activity (both nmkg/lesscle).
 */
public class FullReductionDetailActivity1 extends BaseActivity {

    String mkid;
    /**
     * Row drawing and store clicks read storeManager.isModify, not this field; CancelListener
     * resets both flags after a store removal.
     */
    boolean isModify;
    /**
     * Assigned first in onCreate, before any listener is created, so a listener that reads it sees
     * the activity.
     */
    FullReductionDetailActivity1 instance;
    TextView txt_activity_modify, txt_activity_cancle;
    ListView list_store, list_goods;
    StoreManager storeManager;
    GoodsManager goodsManager;
    private TextView txt_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_full_reduction_detail);
        mkid = getIntent().getStringExtra("mkid");
        ((TextView) findViewById(R.id.market_title)).setText("满减活动详情");
        findViewById(R.id.market_title_back).setOnClickListener(new FullReductionDetailActivity1BackListener(this));
        txt_info = (TextView) findViewById(R.id.txt_reduce_info);
        txt_activity_modify = (TextView) findViewById(R.id.txt_activity_modify);
        txt_activity_cancle = (TextView) findViewById(R.id.txt_activity_cancle);
        list_store = (ListView) findViewById(R.id.list_store);
        list_goods = (ListView) findViewById(R.id.list_goods);
        // Both managers must be built after list_store and list_goods are found, because their
        // constructors attach adapters and listeners to those views. StoreManager keeps the
        // txt_tab_goods view and GoodsManager keeps the txt_tab_stores view; the next two lines
        // attach the tab listeners through those fields.
        storeManager = new StoreManager((TextView) findViewById(R.id.txt_tab_goods));
        goodsManager = new GoodsManager((TextView) findViewById(R.id.txt_tab_stores));
        storeManager.goods.setOnClickListener(new FullReductionDetailActivity1ShowGoodsListener(this));
        goodsManager.stores.setOnClickListener(new FullReductionDetailActivity1ShowStoreListener(this));
        txt_activity_modify.setOnClickListener(new FullReductionDetailActivity1StoreModifyListener(this));
        txt_activity_cancle.setOnClickListener(new FullReductionDetailActivity1GoodsCancelListener(this));
        // Loaded last so that the managers DetailListener fills already exist when the reply
        // arrives.
        loadDetail();
    }

    private void loadDetail() {
        new JmDataRequestTask<ReduceDetailData>(this).execute(ServiceProtocol.getFullReduceDetail(mkid),
                ReduceDetailData.class, new DetailListener());
    }

    /** sty 1 cancels the whole activity; sty 2 takes the stores in snolst ("a,b,") out of it. */
    void cancel(int type, int sty, String snolst, String id) {
        // sty is passed on to CancelListener so the reply knows whether to close the screen (1) or
        // reload it.
        new JmDataRequestTask<BaseHttpResponse>(this).execute(
                ServiceProtocol.cancleFullReduceActivity(type, sty, snolst, id),
                BaseHttpResponse.class, new CancelListener(sty));
    }

    /** The stores list; in modify mode its rows are marked for removal. */
    class StoreManager {
        final TextView goods;
        /**
         * Stores marked for removal. onStoreClick toggles entries through remove, so a click on a
         * store already marked unmarks it instead of adding it a second time.
         */
        final List<ReduceDetailData.Store> modifies = new ArrayList<>();
        /**
         * False by default, so a fresh screen shows no mark icons and ignores store clicks.
         */
        boolean isModify;
        final ListViewManager pullNextListManager;

        StoreManager(TextView goods) {
            this.goods = goods;
            // No request is set on this manager. Its rows come from the refreshData call in
            // DetailListener.
            pullNextListManager = new ListViewManager(new StoreAdapter(), list_store, FullReductionDetailActivity1.this, false, null);
            list_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onStoreClick(parent, view, position, id);
                }
            });
        }

        private void onStoreClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            // Clicks outside modify mode, or on a position whose item is not a Store (null
            // included), change nothing.
            if (!isModify || !(item instanceof ReduceDetailData.Store)) {
                return;
            }
            // remove returns true when the store was already marked, which unmarks it; otherwise
            // the store is added. For example, clicking A, then B, then A leaves modifies = [B].
            if (!modifies.remove(item)) {
                modifies.add((ReduceDetailData.Store) item);
            }
            // A redraw is enough to move the icons, because updateItemView reads the marks on
            // every draw.
            pullNextListManager.notifyDataSetChanged();
        }

        /** Leaves modify mode, unmarking every store. */
        void cancel() {
            isModify = false;
            modifies.clear();
            pullNextListManager.notifyDataSetChanged();
        }
    }

    /** The goods list. */
    class GoodsManager {
        final TextView stores;
        /**
         * Filled through replaceAll in DetailListener; no click handling is attached to the goods
         * rows.
         */
        final QuickAdapter<StraightDownDetailData.Goods> adapter;

        GoodsManager(TextView stores) {
            this.stores = stores;
            adapter = new GoodsAdapter();
            list_goods.setAdapter(adapter);
        }
    }

    private class GoodsAdapter extends QuickAdapter<StraightDownDetailData.Goods> {
        GoodsAdapter() {
            super(FullReductionDetailActivity1.this, R.layout.listitem_detail_row);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, StraightDownDetailData.Goods item) {
            helper.setText(R.id.txt_detail_name, item.name);
            // A null price shows a blank rather than "¥null"; pri "9.9" shows "¥9.9".
            helper.setText(R.id.txt_detail_price, item.pri == null ? "" : "¥" + item.pri);
        }
    }

    private class StoreAdapter extends CommonListViewAdapter<ReduceDetailData, ReduceDetailData.Store> {
        StoreAdapter() {
            super(TAG, null, ReduceDetailData.class);
        }

        @Override
        public View creatItemView(int position, ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.listitem_detail_row, parent, false);
        }

        @Override
        public void updateItemView(ReduceDetailData.Store obj, View convertView, ViewGroup parent) {
            ((TextView) convertView.findViewById(R.id.txt_detail_name)).setText(obj.snm);
            ImageView select = (ImageView) convertView.findViewById(R.id.img_detail_select);
            // The mark icon is visible only in modify mode, and its image follows whether modifies
            // contains the store.
            select.setVisibility(storeManager.isModify ? View.VISIBLE : View.GONE);
            select.setImageResource(storeManager.modifies.contains(obj) ? R.drawable.icon_yx_select : R.drawable.icon_yx_unselect);
        }

        @Override
        public List getListFromData(ReduceDetailData data) {
            // A missing result or store list gives an empty list rather than null.
            return data != null && data.result != null && data.result.snolst != null ? data.result.snolst : new ArrayList();
        }

        @Override
        public void parse(ReduceDetailData data) {
        }

        @Override
        public int getPageTotal(ReduceDetailData data) {
            // Reports zero pages, and parse does nothing. The store rows arrive as one set through
            // refreshData, not page by page.
            return 0;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    private class DetailListener implements JmDataRequestTask.JmRequestListener<ReduceDetailData> {
        @Override
        public boolean onSuccess(ReduceDetailData data) {
            // Without a result nothing changes, so both lists keep what they showed before.
            if (data == null || data.result == null) {
                return false;
            }
            ReduceDetailData.Result r = data.result;
            txt_info.setText("活动名称：" + (r.nam == null ? "" : r.nam) + "\n活动时间：" + (r.sta == null ? "" : r.sta)
                    + " 至 " + (r.end == null ? "" : r.end) + "\n活动规则：" + (r.rul == null ? "" : r.rul));
            // Both lists are replaced whole, with null lists treated as empty, so a reload after a
            // store removal drops the removed stores from view.
            storeManager.pullNextListManager.refreshData(r.snolst == null ? new ArrayList() : r.snolst);
            goodsManager.adapter.replaceAll(r.pdt == null ? new ArrayList<StraightDownDetailData.Goods>() : r.pdt);
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }

    private class CancelListener implements JmDataRequestTask.JmRequestListener<BaseHttpResponse> {
        final int sty;

        CancelListener(int sty) {
            this.sty = sty;
        }

        @Override
        public boolean onSuccess(BaseHttpResponse response) {
            // Toasts the server's msg when present, else 操作成功.
            new ShowTools().toast(response != null && !TextUtils.isEmpty(response.msg) ? response.msg : "操作成功");
            // Set for both kinds of cancel before branching, so the caller sees a change even when
            // this screen stays open.
            setResult(22222);
            // With sty 1 the whole activity ended, so the screen closes. Otherwise stores were
            // removed: the screen leaves modify mode, unmarks everything, re-enables both tab
            // buttons, restores the button labels and fetches the detail again.
            if (sty == 1) {
                finish();
            } else {
                isModify = false;
                storeManager.cancel();
                storeManager.goods.setEnabled(true);
                goodsManager.stores.setEnabled(true);
                txt_activity_modify.setText("修改活动");
                txt_activity_cancle.setText("取消活动");
                loadDetail();
            }
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }
}
