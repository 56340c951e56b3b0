/*
 * Hosts the goods list fragment for picking goods, keeps a count label of the stored cart, and on
 * Next either sends a full-reduction request or passes the cart on to GoodsPriceActivity. onCreate
 * empties the stored cart on a fresh start. It also gives the fragment createReduce and a
 * ParamBean whose atp is 1 for a reduction (100) and 2 otherwise. The cart in ShoppingCartUtil is
 * shared: the fragment changes it, ShoppingCartEvent updates the label, and
 * ChoiceGoodsListActivity edits it under request 33333. A 22222 result from request 11111, or a
 * successful reduction request, closes this screen with 22222.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.ShoppingCartEvent;
import com.jd.mrd.jingming.domain.event.ShoppingCartRefreshEvent;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.CreateStraightDownData;
import com.jd.mrd.jingming.market.data.ParamBean;
import com.jd.mrd.jingming.market.fragment.MarketGoodsListInnerFragment;
import com.jd.mrd.jingming.util.ShoppingCartUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.utils.ToastUtils;

/**
 * Picks the goods of a straight-down (then prices them in GoodsPriceActivity) or of a full
 * reduction (createReduce 100: sends nmkg/lessadd with Constant.reduceBean).
 */
public class ChooseGoodsActivity extends BaseActivity {

    /**
     * Shows the toast when Next is tapped with an empty cart.
     */
    ShowTools mShowTools = new ShowTools();
    /**
     * Read from the intent, and 0 when the extra is missing; only 100 takes the reduction path in
     * Next, and the fragment gets the same value.
     */
    public int createReduce;
    /**
     * Reloaded from the stored cart on each Next tap; the raw casts there require the stored cart
     * to be an ArrayList, because putParcelableArrayListExtra takes one.
     */
    ArrayList<ShoppingCartBean> shoppingCartBeanList = new ArrayList<>();
    /**
     * Taken from the intent or created empty, so Next can always fill its pdt list.
     */
    CreateStraightDownData straightDownData;
    private TextView txt_chosen_goods;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_goods);
        createReduce = getIntent().getIntExtra("createReduce", 0);
        straightDownData = (CreateStraightDownData) getIntent().getSerializableExtra("straightDownData");
        if (straightDownData == null) {
            straightDownData = new CreateStraightDownData();
        }
        // Only a fresh start empties the cart; when the activity is recreated with saved state,
        // the goods already picked are kept.
        if (savedInstanceState == null) {
            ShoppingCartUtil.setShoppingCart(new ArrayList<ShoppingCartBean>());
        }
        ((TextView) findViewById(R.id.market_title)).setText("选择商品");
        findViewById(R.id.market_title_back).setOnClickListener(new BackListener());
        txt_chosen_goods = (TextView) findViewById(R.id.txt_chosen_goods);
        txt_chosen_goods.setOnClickListener(new ChosenGoodsClickListener(this));
        findViewById(R.id.txt_goods_next).setOnClickListener(new NextClickListener(this));
        MarketGoodsListInnerFragment fragment = new MarketGoodsListInnerFragment();
        fragment.createReduce = createReduce;
        ParamBean paramBean = new ParamBean();
        paramBean.atp = createReduce == 100 ? 1 : 2;
        // No activity id is given to the fragment.
        paramBean.mkid = "";
        fragment.paramBean = paramBean;
        getSupportFragmentManager().beginTransaction().replace(R.id.choose_goods_container, fragment).commit();
    }

    /** The goods list posts this whenever a goods is added to or removed from the cart. */
    @Subscribe
    public void onCartChanged(ShoppingCartEvent event) {
        // The event's contents are unused; the label is reread from the store.
        showCount();
    }

    private void showCount() {
        // The label puts the stored count in brackets, so a count of 3 shows 已选商品(3).
        txt_chosen_goods.setText("已选商品(" + ShoppingCartUtil.getShoppingCount(0) + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The count is refreshed on every return, because the chosen list may have changed the
        // cart.
        showCount();
        if (requestCode == 33333) {
            // Tells ShoppingCartRefreshEvent subscribers that the cart may have changed; this is
            // posted whatever the result code is.
            eventBus.post(new ShoppingCartRefreshEvent());
        }
        // A created activity (GoodsPriceActivity) closes the picker too; the chosen list
        // (33333) only changes the cart.
        if (requestCode == 11111 && resultCode == 22222) {
            setResult(22222);
            finish();
        }
    }

    class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes without setting a result.
            finish();
        }
    }

    @NBSInstrumented
    static class ChosenGoodsClickListener implements View.OnClickListener {
        final ChooseGoodsActivity activity;

        ChosenGoodsClickListener(ChooseGoodsActivity chooseGoodsActivity) {
            this.activity = chooseGoodsActivity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Request 33333 is how onActivityResult knows to post the refresh event.
            this.activity.startActivityForResult(new Intent(this.activity, ChoiceGoodsListActivity.class), 33333);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class NextClickListener implements View.OnClickListener {
        final ChooseGoodsActivity activity;

        NextClickListener(ChooseGoodsActivity chooseGoodsActivity) {
            this.activity = chooseGoodsActivity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // An empty cart blocks both paths; the trace exit is called before each early return,
            // so every enter has a matching exit.
            if (ShoppingCartUtil.getShoppingCount(0) <= 0) {
                this.activity.mShowTools.toast("请先选择商品");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (this.activity.createReduce == 100) {
                this.activity.shoppingCartBeanList = (ArrayList) ShoppingCartUtil.getShoppingCart();
                // Collects the sids in cart order, so three cart items give a list of three sids.
                List<String> sids = new ArrayList<>();
                for (ShoppingCartBean b : this.activity.shoppingCartBeanList) {
                    sids.add(b.sid);
                }
                // The reduction's type, name, times, stores and tiers all come from the shared
                // Constant.reduceBean; only the goods list comes from the cart.
                RequestEntity r = ServiceProtocol.createReduce(Constant.reduceBean.type, Constant.reduceBean.name, Constant.reduceBean.adv, Constant.reduceBean.startTime, Constant.reduceBean.endTime, Constant.reduceBean.storeIds, Constant.reduceBean.datas, sids);
                JmDataRequestTask drt = new JmDataRequestTask<>(this.activity.mContext);
                // The reply goes to CreateReduceListener, which closes the picker on success.
                drt.execute(r, BaseHttpResponse.class, new CreateReduceListener(this));
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            Intent intent = new Intent(this.activity, GoodsPriceActivity.class);
            this.activity.shoppingCartBeanList = (ArrayList) ShoppingCartUtil.getShoppingCart();
            if (this.activity.shoppingCartBeanList != null && this.activity.shoppingCartBeanList.size() > 0) {
                // Each cart item becomes a PdtBean that holds only its sid, so three cart items give
                // three entries; the list is rebuilt on each tap to stay parallel to the cart.
                this.activity.straightDownData.pdt.clear();
                for (int i = 0; i < this.activity.shoppingCartBeanList.size(); i++) {
                    CreateStraightDownData.PdtBean pdtBean = new CreateStraightDownData.PdtBean();
                    pdtBean.sid = this.activity.shoppingCartBeanList.get(i).sid;
                    this.activity.straightDownData.pdt.add(pdtBean);
                }
            }
            // The goods data and the full cart list travel together to GoodsPriceActivity.
            intent.putExtra("straightDownData", this.activity.straightDownData);
            intent.putParcelableArrayListExtra("shoppingCartBeanList", this.activity.shoppingCartBeanList);
            // REORDER_TO_FRONT brings an existing GoodsPriceActivity forward instead of stacking a
            // new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Request 11111 is the code onActivityResult checks, together with 22222, to close
            // this picker.
            this.activity.startActivityForResult(intent, 11111);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class CreateReduceListener implements JmDataRequestTask.JmRequestListener<BaseHttpResponse> {
        final NextClickListener listener;

        CreateReduceListener(NextClickListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onSuccess(BaseHttpResponse response) {
            // Shows the server's message, then finishes with 22222, the same result a priced
            // activity passes up.
            ToastUtils.showShort(this.listener.activity.mContext, response.msg);
            this.listener.activity.setResult(22222);
            this.listener.activity.finish();
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage exception) {
            // A failure only shows the message; the picker stays open with the cart unchanged, so
            // the user can try again.
            ToastUtils.showShort(this.listener.activity.mContext, exception.msg);
            return true;
        }
    }
}
