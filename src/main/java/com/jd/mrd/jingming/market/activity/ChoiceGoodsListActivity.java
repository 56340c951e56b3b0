/*
 * Lists the cart stored in ShoppingCartUtil and lets the user tap rows to mark them. It then
 * writes back either the unmarked rows or an empty list. The adapter's selected set is the shared
 * state: row taps fill it, convert draws from it, and the remove button reads it. showEmpty
 * reloads datas from the stored cart and drops all marks, so it runs at start and after each
 * removal. Clearing and removing both ask for confirmation in a CommonDialog first; clearing, the
 * back key and the back arrow all finish with result 22222.
 */
package com.jd.mrd.jingming.market.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.jd.mrd.jingming.util.ShoppingCartUtil;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The goods chosen so far (the cart): tap rows to mark them, then take the marked ones out, or
 * clear all.
 */
public class ChoiceGoodsListActivity extends BaseActivity {

    /**
     * Holds this activity so that the static CancelClickListener can use it as the toast's
     * context.
     */
    ChoiceGoodsListActivity instance;
    /**
     * Working copy of the stored cart, refilled by showEmpty; ClearDialogCallback empties it and
     * stores it as the new cart.
     */
    List<ShoppingCartBean> datas = new ArrayList<>();
    ChosenAdapter adapter;
    private TextView txt_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_choice_goods_list);
        ((TextView) findViewById(R.id.market_title)).setText("已选商品");
        TextView clear = (TextView) findViewById(R.id.market_title_right);
        clear.setText("清空");
        clear.setOnClickListener(new ClearClickListener(this));
        findViewById(R.id.market_title_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.txt_choice_cancel).setOnClickListener(new CancelClickListener(this));
        txt_empty = (TextView) findViewById(R.id.txt_choice_empty);
        adapter = new ChosenAdapter();
        ListView list = (ListView) findViewById(R.id.list_choice_goods);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new RowClickListener());
        showEmpty();
    }

    /** Shows the cart as it is stored now, or the empty note when it holds nothing. */
    void showEmpty() {
        // Clearing before addAll keeps rows from doubling when showEmpty runs again after a
        // removal.
        datas.clear();
        datas.addAll(ShoppingCartUtil.getShoppingCart());
        // Marks are dropped with each reload, so no old mark carries over to the rows just read
        // from the store.
        adapter.selected.clear();
        adapter.replaceAll(datas);
        // The empty note shows only when the stored cart has no items, for example after every row
        // was marked and removed.
        txt_empty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The back key reports 22222, the same as the back arrow and clearing, so the caller gets
        // one result however the list closes.
        setResult(22222);
        super.onBackPressed();
    }

    /** A tap marks or unmarks the row. */
    class RowClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem turns the tapped position into its bean, and toggle flips that bean's mark
            // and redraws the list.
            adapter.toggle(adapter.getItem(position));
        }
    }

    class ChosenAdapter extends QuickAdapter<ShoppingCartBean> {
        /**
         * The marked beans; as a HashSet, it matches beans by ShoppingCartBean's equals and
         * hashCode.
         */
        final Set<ShoppingCartBean> selected = new HashSet<>();

        ChosenAdapter() {
            super(ChoiceGoodsListActivity.this, R.layout.listitem_choice_goods);
        }

        void toggle(ShoppingCartBean bean) {
            // remove returns false when the bean was not marked, so one call either unmarks or
            // marks: a first tap adds the bean, a second tap removes it.
            if (!selected.remove(bean)) {
                selected.add(bean);
            }
            // Redrawing makes convert run again, so the row's icon shows the new state.
            notifyDataSetChanged();
        }

        /** Whether any row is marked. */
        boolean isSelect() {
            return !selected.isEmpty();
        }

        /** The rows that stay: those not marked. */
        List<ShoppingCartBean> getNeed() {
            List<ShoppingCartBean> need = new ArrayList<>();
            // Walks the adapter's rows in order, so the kept list keeps the cart's order: rows A,
            // B, C with B marked give A, C.
            for (ShoppingCartBean bean : data) {
                if (!selected.contains(bean)) {
                    need.add(bean);
                }
            }
            return need;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ShoppingCartBean item) {
            helper.setText(R.id.txt_choice_name, item.name);
            // The price text is oldprice with a ¥ sign in front.
            helper.setText(R.id.txt_choice_price, "¥" + item.oldprice);
            // The icon follows the selected set, so each redraw after a toggle shows the current
            // mark.
            helper.setImageResource(R.id.img_choice_select,
                    selected.contains(item) ? R.drawable.icon_yx_select : R.drawable.icon_yx_unselect);
        }
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        /**
         * The static listeners reach the activity only through this field.
         */
        final ChoiceGoodsListActivity activity;

        BackClickListener(ChoiceGoodsListActivity choiceGoodsListActivity) {
            this.activity = choiceGoodsListActivity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.setResult(22222);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class ClearClickListener implements View.OnClickListener {
        final ChoiceGoodsListActivity activity;

        ClearClickListener(ChoiceGoodsListActivity choiceGoodsListActivity) {
            this.activity = choiceGoodsListActivity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            CommonDialog cd = new CommonDialog(this.activity.mContext, "确定要清空商品列表吗?", "确定", "取消", new ClearDialogCallback(this));
            // The dialog is shown only while the activity is not finishing; the same check guards
            // the remove dialog.
            if (!this.activity.mContext.isFinishing()) {
                cd.showDialog();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class ClearDialogCallback implements CommonDialog.DialogCallback {
        final ClearClickListener listener;

        ClearDialogCallback(ClearClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClickOK(String tag) {
            // Emptying datas and storing it leaves an empty stored cart; the screen then closes
            // with 22222 instead of reloading.
            this.listener.activity.datas.clear();
            ShoppingCartUtil.setShoppingCart(this.listener.activity.datas);
            this.listener.activity.setResult(22222);
            this.listener.activity.finish();
        }

        /**
         * Cancelling leaves the cart and the marks as they are.
         */
        @Override
        public void onClickCancel() {
        }
    }

    @NBSInstrumented
    static class CancelClickListener implements View.OnClickListener {
        final ChoiceGoodsListActivity activity;

        CancelClickListener(ChoiceGoodsListActivity choiceGoodsListActivity) {
            this.activity = choiceGoodsListActivity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The dialog appears only when at least one row is marked; otherwise a toast asks the
            // user to pick goods first.
            if (this.activity.adapter.isSelect()) {
                CommonDialog cd = new CommonDialog(this.activity.mContext, "确定要取消这些商品吗?", "确定", "取消", new CancelDialogCallback(this));
                if (!this.activity.mContext.isFinishing()) {
                    cd.showDialog();
                }
            } else {
                ToastUtils.showLong(this.activity.instance, "请选择你要取消的商品");
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class CancelDialogCallback implements CommonDialog.DialogCallback {
        final CancelClickListener listener;

        CancelDialogCallback(CancelClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClickOK(String tag) {
            // Stores only the unmarked rows, then showEmpty reloads from the store, so the list
            // shows what is left and all marks reset.
            ShoppingCartUtil.setShoppingCart(this.listener.activity.adapter.getNeed());
            this.listener.activity.showEmpty();
        }

        /**
         * Cancelling keeps the cart and the marks unchanged.
         */
        @Override
        public void onClickCancel() {
        }
    }
}
