/*
 * Shows a straight-down activity's goods, paged by ListViewManager, and its stores, and sends
 * goods removals or a cancel of the whole activity. The goods load in onCreate through setReqesut
 * and start, and DetailAdapter.parse collects each page into goodsList. StoreListener fills
 * storeList and shows it only while type is 2. In modify mode, row clicks toggle a Pdt holding the
 * goods sid in goodsModifyData.pdt. commitDataModify sends a given JSON request. DoneListener then
 * either closes the screen or clears the marks, returns to the goods tab and restarts the load.
 */
package com.jd.mrd.jingming.market.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.StoreListResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.GoodsModifyData;
import com.jd.mrd.jingming.market.data.StraightDownDetailData;
import com.jd.mrd.jingming.model.StoreInfoBean;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 直降活动详情: its goods (nmkg/osadl) and stores (nmkg/gstore); modify removes the goods
 * marked (nmkg/osedit), cancel ends the activity (nmkg/oscle).
 */
public class SingleDownDetailActivity extends BaseActivity {

    String mkid;
    /**
     * Gates marking: outside modify mode, row clicks are ignored and the mark icon is hidden.
     */
    boolean isModify;
    /** 1 shows the goods, 2 the stores. */
    int type = 1;
    /**
     * Carries mkid, set in onCreate, and the marked goods as Pdt entries that hold only sid.
     */
    GoodsModifyData goodsModifyData = new GoodsModifyData();
    /**
     * Collects goods pages in parse and is cleared when a page with cp of 1 or less arrives. Pages
     * 1 and 2 of 20 rows each give 40 rows; a restart that returns page 1 drops back to 20.
     */
    List<StraightDownDetailData.Goods> goodsList = new ArrayList<>();
    /**
     * Filled by StoreListener and shown through the same ListViewManager as the goods.
     */
    List<StoreInfoBean> storeList = new ArrayList<>();
    ListViewManager pullNextListManager;
    TextView txt_goods_activity, txt_activity_store, txt_activity_modify, txt_activity_cancle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_down_detail);
        mkid = getIntent().getStringExtra("mkid");
        goodsModifyData.mkid = mkid;
        ((TextView) findViewById(R.id.market_title)).setText("直降活动详情");
        findViewById(R.id.market_title_back).setOnClickListener(new SingleDownDetailActivityFinishClickListener(this));
        txt_goods_activity = (TextView) findViewById(R.id.txt_goods_activity);
        txt_activity_store = (TextView) findViewById(R.id.txt_activity_store);
        txt_activity_modify = (TextView) findViewById(R.id.txt_activity_modify);
        txt_activity_cancle = (TextView) findViewById(R.id.txt_activity_cancle);
        txt_goods_activity.setOnClickListener(new SingleDownDetailActivityRefreshClickListener(this));
        txt_activity_store.setOnClickListener(new SingleDownDetailActivityStoreClickListener(this));
        txt_activity_modify.setOnClickListener(new SingleDownDetailActivityGoodsClickListener(this));
        txt_activity_cancle.setOnClickListener(new SingleDownDetailActivityCancelClickListener(this));
        ListView list = (ListView) findViewById(R.id.list_detail);
        pullNextListManager = new ListViewManager(new DetailAdapter(), list, this, false, null);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(parent, view, position, id);
            }
        });
        // The request is set before start, so the first load has something to fetch.
        pullNextListManager.setReqesut(ServiceProtocol.getStraightDownDetail(mkid));
        pullNextListManager.start();
    }

    /** Back to the goods tab, out of modify mode's colours. */
    void initType() {
        type = 1;
        txt_goods_activity.setTextColor(Color.parseColor("#ffffff"));
        txt_activity_store.setTextColor(Color.parseColor("#cccccc"));
        txt_goods_activity.setBackgroundResource(R.drawable.icon_blue_left);
        txt_activity_store.setBackgroundResource(R.drawable.icon_white_right);
    }

    /**
     * The reply goes to StoreListener, which redraws the list only if type is still 2 when the
     * reply arrives. A late reply after switching back to goods therefore does not replace the
     * goods rows.
     */
    void getStoreListdata() {
        new JmDataRequestTask<StoreListResponse>(this).execute(ServiceProtocol.getStraightDownStore(mkid),
                StoreListResponse.class, new StoreListener());
    }

    void commitDataModify(JSONObject mkr) {
        new JmDataRequestTask<BaseHttpResponse>(this).execute(ServiceProtocol.modifyStraightDownGoods(mkr),
                BaseHttpResponse.class, new DoneListener(false));
    }

    void cancleStraightDownActivity(String id) {
        new JmDataRequestTask<BaseHttpResponse>(this).execute(ServiceProtocol.cancleStraightDownGoods(id),
                BaseHttpResponse.class, new DoneListener(true));
    }

    /** In modify mode a goods row is marked for removal or unmarked. */
    private void onRowClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Ignored outside modify mode, and for rows that are not goods, such as store rows.
        if (!isModify || !(item instanceof StraightDownDetailData.Goods)) {
            return;
        }
        String sid = ((StraightDownDetailData.Goods) item).sid;
        // Marks are matched by sid with TextUtils.equals, which also matches two null sids. A
        // second click on the same goods removes its Pdt, so clicking sid A twice leaves pdt
        // empty.
        GoodsModifyData.Pdt marked = findMarked(sid);
        if (marked != null) {
            goodsModifyData.pdt.remove(marked);
        } else {
            GoodsModifyData.Pdt pdt = new GoodsModifyData.Pdt();
            pdt.sid = sid;
            goodsModifyData.pdt.add(pdt);
        }
        pullNextListManager.notifyDataSetChanged();
    }

    /**
     * Linear search of the marks, also used by updateItemView for every goods row it draws.
     */
    private GoodsModifyData.Pdt findMarked(String sid) {
        for (GoodsModifyData.Pdt pdt : goodsModifyData.pdt) {
            if (TextUtils.equals(pdt.sid, sid)) {
                return pdt;
            }
        }
        return null;
    }

    /**
     * The item type is Object because this adapter draws both Goods rows and StoreInfoBean rows.
     */
    private class DetailAdapter extends CommonListViewAdapter<StraightDownDetailData, Object> {
        DetailAdapter() {
            super(TAG, null, StraightDownDetailData.class);
        }

        @Override
        public View creatItemView(int position, ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.listitem_detail_row, parent, false);
        }

        @Override
        public void updateItemView(Object obj, View convertView, ViewGroup parent) {
            TextView name = (TextView) convertView.findViewById(R.id.txt_detail_name);
            TextView price = (TextView) convertView.findViewById(R.id.txt_detail_price);
            ImageView select = (ImageView) convertView.findViewById(R.id.img_detail_select);
            if (obj instanceof StraightDownDetailData.Goods) {
                StraightDownDetailData.Goods goods = (StraightDownDetailData.Goods) obj;
                name.setText(goods.name);
                // Prices are shown as given; pri 8 and opri 10 give "直降价 ¥8  原价 ¥10".
                price.setText("直降价 ¥" + goods.pri + "  原价 ¥" + goods.opri);
                select.setVisibility(isModify ? View.VISIBLE : View.GONE);
                // The icon follows findMarked, so the redraw after a toggle updates it.
                select.setImageResource(findMarked(goods.sid) != null ? R.drawable.icon_yx_select : R.drawable.icon_yx_unselect);
            } else if (obj instanceof StoreInfoBean) {
                name.setText(((StoreInfoBean) obj).snm);
                price.setText("");
                // Store rows show no price and no mark.
                select.setVisibility(View.GONE);
            }
        }

        @Override
        public List getListFromData(StraightDownDetailData data) {
            return data != null && data.result != null && data.result.list != null ? data.result.list : new ArrayList();
        }

        @Override
        public void parse(StraightDownDetailData data) {
            // A page number cp of 1 or less starts the list over; later pages append.
            if (data != null && data.pg != null && data.pg.cp <= 1) {
                goodsList.clear();
            }
            goodsList.addAll(getListFromData(data));
        }

        @Override
        public int getPageTotal(StraightDownDetailData data) {
            // Total pages tp, or 0 when the reply has no paging info.
            return data != null && data.pg != null ? data.pg.tp : 0;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    private class StoreListener implements JmDataRequestTask.JmRequestListener<StoreListResponse> {
        @Override
        public boolean onSuccess(StoreListResponse response) {
            // Cleared first so repeated loads do not duplicate stores; a null reply leaves the
            // list empty.
            storeList.clear();
            if (response != null && response.result != null) {
                storeList.addAll(response.result);
            }
            if (type == 2) {
                pullNextListManager.refreshData(storeList);
            }
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }

    /** Reply of a modify (reload the goods) or a cancel (close with 22222). */
    private class DoneListener implements JmDataRequestTask.JmRequestListener<BaseHttpResponse> {
        final boolean cancel;

        DoneListener(boolean cancel) {
            this.cancel = cancel;
        }

        @Override
        public boolean onSuccess(BaseHttpResponse response) {
            new ShowTools().toast(response != null && !TextUtils.isEmpty(response.msg) ? response.msg : "操作成功");
            // Set for both modify and cancel before branching.
            setResult(22222);
            if (cancel) {
                finish();
            } else {
                // After a modify, the marks are dropped, the goods tab is selected and the goods
                // list is restarted.
                goodsModifyData.pdt.clear();
                initType();
                pullNextListManager.restart();
            }
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }
}
