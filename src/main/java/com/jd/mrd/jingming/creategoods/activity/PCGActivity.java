/*
 * Runs a two-step batch creation screen. In state 1, a paged list (ListViewManager with
 * GoodsAdapter) shows catalogue products, and each tap toggles the product in yList, which also
 * drives the count label and the next button. Next sends the picked ids to validate;
 * ValidateListener then either shows a dialog listing products the store already has or moves to
 * state 2, where PriceAdapter holds one typed price per picked product. Submit checks the prices
 * with isFullInput, builds the request through getSubmitData and posts it, and PostListener opens
 * a dialog to finish or stay. The click handlers are static classes that hold the activity and
 * read and write its package fields directly.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.utils.ToastUtils;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.creategoods.data.CreateGoodsData;
import com.jd.mrd.jingming.creategoods.data.PData;
import com.jd.mrd.jingming.creategoods.data.PResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.goodsmanage.GoodsManageData;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates many catalogue products at once. State 1: pick products from the catalogue (pdt/spl);
 * "next" checks them (pdt/vrp), and products the store already has come back in again, to keep
 * (ContinueCreateClickListener) or drop (RemoveAndContinueClickListener). State 2: enter a price
 * for each, then submit (pdt/tcrp, prices in cents).
 */
public class PCGActivity extends BaseActivity {

    /**
     * 1 while picking and 2 while pricing; only preview and gotoNext change it, and
     * BackClickListener branches on it.
     */
    int state = 1;
    /**
     * Set by every call to gotoNext and cleared only by StayClickListener.
     */
    boolean isBack = false;
    boolean isAll = false;
    /**
     * The same object as this, kept so the static handlers and the adapters can pass it as a
     * Context.
     */
    PCGActivity instance;
    ImageView ivall;
    TextView textall;
    TextView choice;
    View next;
    View ll_select, ll_price;
    /**
     * Picked products in tap order; toggle adds and removes entries,
     * RemoveAndContinueClickListener removes duplicates, and gotoNext hands a copy to
     * PriceAdapter.
     */
    List<CreateGoodsData.Goods> yList = new ArrayList<>();
    /**
     * Products the validate reply reports as already created; kept after the reply so
     * RemoveAndContinueClickListener can read them when its button is tapped.
     */
    List<PResponse.Result> again;
    ListViewManager mListViewManager;
    PriceAdapter pAdapter;
    /**
     * Each dialog is kept in a field so the handlers on its buttons can dismiss it.
     */
    Dialog detail;
    Dialog info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, before any handler or adapter is built, because they reach the Context
        // through it.
        instance = this;
        setContentView(R.layout.activity_pcg);
        ((TextView) findViewById(R.id.title_txt)).setText("批量创建商品");
        ivall = (ImageView) findViewById(R.id.ivall);
        textall = (TextView) findViewById(R.id.textall);
        choice = (TextView) findViewById(R.id.choice);
        next = findViewById(R.id.pcg_next);
        ll_select = findViewById(R.id.ll_select);
        ll_price = findViewById(R.id.ll_price);

        findViewById(R.id.imgback).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.ll_all).setOnClickListener(new AllClickListener(this));
        next.setOnClickListener(new NextClickListener(this));
        findViewById(R.id.pcg_preview).setOnClickListener(new PreviewClickListener(this));
        findViewById(R.id.pcg_submit).setOnClickListener(new SubmitClickListener(this));

        pAdapter = new PriceAdapter();
        ((ListView) findViewById(R.id.price_list)).setAdapter(pAdapter);

        PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.pcg_list);
        mListViewManager = new ListViewManager(new GoodsAdapter(), (AdapterView) list.getRefreshableView(), this, false, null);
        // The catalogue request must be set before restart, which loads the list with it.
        mListViewManager.setReqesut(ServiceProtocol.searchGoods("", "", 0));
        mListViewManager.restart();
        // Next starts disabled and toggle enables it only once yList holds at least one product.
        setEnabled(false);
        // Puts the screen in state 1 with the picking view shown and the count label at 0.
        preview();
    }

    /** Back to picking the products (state 1). */
    void preview() {
        state = 1;
        ll_select.setVisibility(View.VISIBLE);
        ll_price.setVisibility(View.GONE);
        // The count is recomputed from yList, so coming back from pricing shows the current
        // number.
        choice.setText("已选：" + yList.size() + "件");
    }

    /** On to entering the prices of the picked products (state 2). */
    void gotoNext() {
        state = 2;
        // Every entry into pricing turns back-to-preview on again, even after StayClickListener
        // cleared it.
        isBack = true;
        // PriceAdapter copies yList and keeps the prices already typed for products that are still
        // picked, so going back and forth keeps those entries.
        pAdapter.setData(yList);
        ll_select.setVisibility(View.GONE);
        ll_price.setVisibility(View.VISIBLE);
    }

    void setEnabled(boolean enabled) {
        next.setEnabled(enabled);
    }

    void toggle(CreateGoodsData.Goods goods) {
        // The flag is flipped first, so the branch sees the new state: a product just selected is
        // appended, and one just cleared is removed.
        goods.isSelect = !goods.isSelect;
        if (goods.isSelect) {
            yList.add(goods);
        } else {
            yList.remove(goods);
        }
        // Redraws the list so the tapped row's icon follows isSelect.
        mListViewManager.notifyDataSetChanged();
        // For example, picking two products and then clearing one shows 已选：1件 with next enabled;
        // clearing the last one disables next.
        setEnabled(yList.size() > 0);
        choice.setText("已选：" + yList.size() + "件");
    }

    void validate(List<Long> ids) {
        // The reply goes to ValidateListener, which chooses between the duplicate dialog and the
        // price step.
        new JmDataRequestTask<PResponse>(this).execute(ServiceProtocol.validate(ids), PResponse.class, new ValidateListener());
    }

    void postData(List<PData> data) {
        // The reply goes to PostListener; each PData pairs a spid with the price string from
        // getSubmitData.
        new JmDataRequestTask<PResponse>(this).execute(ServiceProtocol.pCreate(data), PResponse.class, new PostListener());
    }

    /** Products already created come back in again: ask; else go on to the prices. */
    class ValidateListener implements JmDataRequestTask.JmRequestListener<PResponse> {
        @Override
        public boolean onSuccess(PResponse response) {
            // again is stored on the activity because the dialog buttons act on it later; a reply
            // without a result stores null.
            again = response != null && response.result != null ? response.result.again : null;
            // An empty list counts as no duplicates and goes straight on to the prices.
            if (again != null && again.size() > 0) {
                showDetail();
            } else {
                gotoNext();
            }
            return true;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }

    class PostListener implements JmDataRequestTask.JmRequestListener<PResponse> {
        @Override
        public boolean onSuccess(PResponse response) {
            // The success dialog opens for any successful callback, even with a null reply,
            // because the reply is not read.
            showInfo();
            return true;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }

    /** The picked products the store already has, to keep or drop. */
    void showDetail() {
        StringBuilder names = new StringBuilder();
        for (PResponse.Result r : again) {
            // Each duplicate gets its own line, by name, or by spid when the name is empty; trim
            // below drops the trailing newline.
            names.append(TextUtils.isEmpty(r.pnam) ? String.valueOf(r.spid) : r.pnam).append('\n');
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pcg, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText("以下商品门店已创建过");
        ((TextView) view.findViewById(R.id.dialog_msg)).setText(names.toString().trim());
        ((TextView) view.findViewById(R.id.dialog_ok)).setText("继续创建");
        ((TextView) view.findViewById(R.id.dialog_cancel)).setText("移除后继续");
        view.findViewById(R.id.dialog_ok).setOnClickListener(new ContinueCreateClickListener(this));
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new RemoveAndContinueClickListener(this));
        // A new Dialog is built on every call; the field holds only the latest one, and that is
        // the one the button handlers dismiss.
        detail = new Dialog(this);
        detail.setContentView(view);
        detail.show();
    }

    /** Submitted: leave, or stay on the screen. */
    void showInfo() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pcg, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText("提交成功");
        ((TextView) view.findViewById(R.id.dialog_msg)).setText("商品已提交创建，审核通过后可在商品管理中查看");
        ((TextView) view.findViewById(R.id.dialog_ok)).setText("完成");
        ((TextView) view.findViewById(R.id.dialog_cancel)).setText("留在本页");
        view.findViewById(R.id.dialog_ok).setOnClickListener(new DoneClickListener(this));
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new StayClickListener(this));
        // Stored so DoneClickListener and StayClickListener can dismiss it.
        info = new Dialog(this);
        info.setContentView(view);
        info.show();
    }

    @Override
    public void onBackPressed() {
        // Sends the hardware back key through BackClickListener, so both kinds of back follow the
        // same state rules.
        findViewById(R.id.imgback).performClick();
    }

    /** The catalogue to pick from. */
    class GoodsAdapter extends CommonListViewAdapter<CreateGoodsData, CreateGoodsData.Goods> {
        GoodsAdapter() {
            super("PCGActivity", null, CreateGoodsData.class);
        }

        @Override
        public View creatItemView(int position, ViewGroup parent) {
            // Inflated without a parent, so the row root's layout parameters from XML are not
            // applied.
            return LayoutInflater.from(instance).inflate(R.layout.item_pcg_goods, null);
        }

        @Override
        public void updateItemView(CreateGoodsData.Goods goods, View view, ViewGroup parent) {
            ((TextView) view.findViewById(R.id.tv_name)).setText(goods.qpnam);
            TextView upc = (TextView) view.findViewById(R.id.tv_upc);
            // The UPC row is hidden when the value is empty, and its text is still rewritten so a
            // reused view shows this product's value.
            upc.setVisibility(TextUtils.isEmpty(goods.upc) ? View.GONE : View.VISIBLE);
            upc.setText("UPC：" + goods.upc);
            ((ImageView) view.findViewById(R.id.iv_select)).setImageResource(goods.isSelect ? R.drawable.mj_select : R.drawable.mj_unselect);
            // A new listener is set on every bind and captures this row's goods, so a reused view
            // toggles the product it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(goods);
                }
            });
        }

        @Override
        public List getListFromData(CreateGoodsData data) {
            // A missing result, a missing plst or a null page all give an empty page rather than
            // an error.
            List<CreateGoodsData.Goods> list = data != null && data.result != null && data.result.plst != null
                    ? data.result.plst : new ArrayList<CreateGoodsData.Goods>();
            // A reloaded page keeps what was picked before.
            for (CreateGoodsData.Goods goods : list) {
                // Matches by spid with equals, since a reloaded page brings new objects; it only
                // sets isSelect and never clears it.
                for (CreateGoodsData.Goods picked : yList) {
                    if (picked.spid != null && picked.spid.equals(goods.spid)) {
                        goods.isSelect = true;
                    }
                }
            }
            return list;
        }

        @Override
        public void parse(CreateGoodsData data) {
        }

        @Override
        public int getPageTotal(CreateGoodsData data) {
            // The page total comes from pg.tp; a reply without pg gives 0.
            return data != null && data.pg != null ? data.pg.tp : 0;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /** The picked products with the price typed for each (in yuan). */
    class PriceAdapter extends BaseAdapter {
        /**
         * data and prices run in parallel: prices.get(i) is the text typed for data.get(i), and
         * setData rebuilds both together.
         */
        List<CreateGoodsData.Goods> data = new ArrayList<>();
        List<String> prices = new ArrayList<>();

        void setData(List<CreateGoodsData.Goods> goods) {
            List<String> old = prices;
            List<CreateGoodsData.Goods> oldData = data;
            // Copies the goods, so later changes to yList do not reach these rows until setData
            // runs again.
            data = new ArrayList<>(goods);
            prices = new ArrayList<>();
            for (CreateGoodsData.Goods g : data) {
                // indexOf matches through equals. For example, old [A, B] priced ["3", "5"] and
                // new [B, C] give ["5", ""]: B keeps its price and C starts empty.
                int i = oldData.indexOf(g);
                prices.add(i >= 0 ? old.get(i) : "");
            }
            notifyDataSetChanged();
        }

        /** 1 when a price is missing, 2 when one is 0, else 0. */
        int isFullInput() {
            // The blank check covers every price before any of them is parsed, so one missing
            // price reports 1 even when another price is 0.
            for (String price : prices) {
                if (TextUtils.isEmpty(price.trim())) {
                    return 1;
                }
            }
            for (String price : prices) {
                try {
                    // Unparsable text such as "abc" also gives 2. For example, ["1.5", "0"] gives
                    // 2, and ["1.5", " 2 "] gives 0.
                    if (Double.parseDouble(price.trim()) <= 0) {
                        return 2;
                    }
                } catch (NumberFormatException e) {
                    return 2;
                }
            }
            return 0;
        }

        List<PData> getSubmitData() {
            List<PData> list = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // Pairs each product's spid with its typed price after culPrice, in row order.
                list.add(new PData(data.get(i).spid, String.valueOf(GoodsManageData.getInstance().culPrice(prices.get(i)))));
            }
            return list;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so no EditText
            // collects watchers from earlier binds.
            View view = LayoutInflater.from(instance).inflate(R.layout.item_pcg_price, parent, false);
            ((TextView) view.findViewById(R.id.tv_name)).setText(data.get(position).qpnam);
            EditText price = (EditText) view.findViewById(R.id.et_price);
            // The text is set before the watcher is attached, so filling the field does not write
            // back into prices.
            price.setText(prices.get(position));
            price.addTextChangedListener(new PriceWatcher(position));
            return view;
        }

        class PriceWatcher implements TextWatcher {
            /**
             * An index into prices fixed when the row is built; setData redraws every row, so new
             * rows get new indexes.
             */
            final int position;

            PriceWatcher(int position) {
                this.position = position;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the raw text untrimmed; isFullInput trims it when it checks.
                prices.set(position, s.toString());
            }
        }
    }

    /**
     * Back click handler; states other than 1 or 2 do nothing.
     */
    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final PCGActivity activity;

        BackClickListener(PCGActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (this.activity.state == 2) {
                // With isBack set, state 2 returns to preview instead of closing.
                if (this.activity.isBack) {
                    this.activity.preview();
                } else {
                    this.activity.finish();
                }
            } else if (this.activity.state == 1) {
                this.activity.finish();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class AllClickListener implements View.OnClickListener {
        final PCGActivity activity;

        AllClickListener(PCGActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Toggles isAll and restyles the select-all icon and label to match; the flag is flipped
            // first so the branch below reads the new value.
            this.activity.isAll = !this.activity.isAll;
            if (this.activity.isAll) {
                this.activity.ivall.setImageResource(R.drawable.mj_select);
                this.activity.textall.setTextColor(Color.parseColor("#333333"));
            } else {
                this.activity.ivall.setImageResource(R.drawable.mj_unselect);
                this.activity.textall.setTextColor(Color.parseColor("#999999"));
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class NextClickListener implements View.OnClickListener {
        final PCGActivity activity;

        NextClickListener(PCGActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Builds the id list from yList, whose entries must all be CreateGoodsData.Goods.
            ArrayList<Long> ids = new ArrayList<>();
            for (int i = 0; i < this.activity.yList.size(); i++) {
                ids.add(Long.valueOf(((CreateGoodsData.Goods) this.activity.yList.get(i)).spid));
            }
            // An empty selection stops here; the exit call before return keeps trace enter and exit
            // paired.
            if (ids.size() == 0) {
                ToastUtils.showLong(this.activity.instance, "请至少选择一个商品");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            this.activity.validate(ids);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class PreviewClickListener implements View.OnClickListener {
        final PCGActivity activity;

        PreviewClickListener(PCGActivity activity) {this.activity = activity;}

        /**
         * Opens the preview unconditionally, unlike the back handler, which does so only in state 2
         * with isBack set.
         */
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.preview();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class SubmitClickListener implements View.OnClickListener {
        final PCGActivity activity;

        SubmitClickListener(PCGActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Results 1 and 2 each block submission with their own toast; any other value goes on to
            // postData.
            if (this.activity.pAdapter.isFullInput() == 1) {
                ToastUtils.showLong(this.activity.instance, "你还有商品价格未输入");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (this.activity.pAdapter.isFullInput() == 2) {
                ToastUtils.showLong(this.activity.instance, "商品价格不能为0");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Logging and postData each call getSubmitData separately, so the log reflects what is
            // posted only if both calls return the same data.
            Gson gson = new Gson();

            List<PData> list = this.activity.pAdapter.getSubmitData();
            DLog.e("data", NBSGsonInstrumentation.toJson(gson, list));

            // The prices sent here passed both checks above: none is blank and each parses to a
            // number above 0.
            this.activity.postData(this.activity.pAdapter.getSubmitData());
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class ContinueCreateClickListener implements View.OnClickListener {
        final PCGActivity activity;

        ContinueCreateClickListener(PCGActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Dismisses the detail dialog first, when it is showing, so it does not stay over whatever
            // gotoNext opens.
            if ((this.activity.detail != null) && (this.activity.detail.isShowing())) {
                this.activity.detail.dismiss();
            }
            // The duplicates stay in yList, so they go on to pricing with the other products.
            this.activity.gotoNext();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class RemoveAndContinueClickListener implements View.OnClickListener {
        final PCGActivity activity;

        RemoveAndContinueClickListener(PCGActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Removes each spid listed in again from yList and clears isSelect on the matching list
            // row; a null or empty again skips straight to the refresh.
            if ((this.activity.again != null) && (this.activity.again.size() > 0)) {
                for (int i = 0; i < this.activity.again.size(); i++) {
                    for (int j = 0; j < this.activity.yList.size(); j++) {
                        // Only the first match per spid is removed, and breaking right after remove
                        // avoids iterating over the shifted list.
                        if (((CreateGoodsData.Goods) this.activity.yList.get(j)).spid == ((PResponse.Result) this.activity.again.get(i)).spid) {
                            this.activity.yList.remove(j);
                            break;
                        }
                    }
                    // The second pass clears isSelect on the catalogue row for the same spid, so
                    // the redraw below no longer marks it as picked.
                    for (int j = 0; j < this.activity.mListViewManager.getList().size(); j++) {
                        if (((CreateGoodsData.Goods) this.activity.mListViewManager.getList().get(j)).spid == ((PResponse.Result) this.activity.again.get(i)).spid) {
                            ((CreateGoodsData.Goods) this.activity.mListViewManager.getList().get(j)).isSelect = false;
                            break;
                        }
                    }
                }
            }
            this.activity.mListViewManager.notifyDataSetChanged();

            // The enabled state and count label follow yList after the removals; if nothing remains, a
            // toast replaces gotoNext.
            this.activity.setEnabled(this.activity.yList.size() > 0);
            this.activity.choice.setText("已选：" + this.activity.yList.size() + "件");
            if ((this.activity.detail != null) && (this.activity.detail.isShowing())) {
                this.activity.detail.dismiss();
            }
            if (this.activity.yList.size() > 0) {
                this.activity.gotoNext();
            } else {
                // With nothing left, the screen stays in state 1 with next disabled.
                ToastUtils.showShort(this.activity.instance, "请选择你要创建的商品！");
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class DoneClickListener implements View.OnClickListener {
        final PCGActivity activity;

        DoneClickListener(PCGActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Closes the info dialog, when it is showing, so it is not still displayed when the
            // activity finishes.
            if ((this.activity.info != null) && (this.activity.info.isShowing())) {
                this.activity.info.dismiss();
            }
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class StayClickListener implements View.OnClickListener {
        final PCGActivity activity;

        StayClickListener(PCGActivity activity) {this.activity = activity;}

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Only the dialog closes; the screen stays in state 2 with the typed prices.
            if ((this.activity.info != null) && (this.activity.info.isShowing())) {
                this.activity.info.dismiss();
            }
            // Clearing isBack makes the next back click in state 2 finish the activity instead of
            // returning to preview.
            this.activity.isBack = false;
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
