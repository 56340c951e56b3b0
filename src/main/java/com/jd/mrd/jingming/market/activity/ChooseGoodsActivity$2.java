package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.view.View;

import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.CreateStraightDownData;
import com.jd.mrd.jingming.util.ShoppingCartUtil;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class ChooseGoodsActivity$2 implements View.OnClickListener {
    final ChooseGoodsActivity activity;

    ChooseGoodsActivity$2(ChooseGoodsActivity chooseGoodsActivity) {
        this.activity = chooseGoodsActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // An empty cart stops here; this early return still calls onClickEventExit, so every enter
        // is paired with an exit.
        if (ShoppingCartUtil.getShoppingCount(0) <= 0) {
            this.activity.mShowTools.toast("请先选择商品");
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // When createReduce is 100, the reduce activity is submitted directly from the stored
        // Constant.reduceBean fields plus the cart's sids, with no price screen.
        if (this.activity.createReduce == 100) {
            // getShoppingCart() must return an ArrayList, or this cast throws.
            this.activity.shoppingCartBeanList = (ArrayList) ShoppingCartUtil.getShoppingCart();
            List<String> sids = new ArrayList<>();
            for (ShoppingCartBean b : this.activity.shoppingCartBeanList) {
                sids.add(b.sid);
            }
            RequestEntity r = ServiceProtocol.createReduce(Constant.reduceBean.type, Constant.reduceBean.name, Constant.reduceBean.adv, Constant.reduceBean.startTime, Constant.reduceBean.endTime, Constant.reduceBean.storeIds, Constant.reduceBean.datas, sids);
            JmDataRequestTask drt = new JmDataRequestTask<>(this.activity.mContext);
            drt.execute(r, BaseHttpResponse.class, new ChooseGoodsActivity$2$1(this));
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        Intent intent = new Intent(this.activity, GoodsPriceActivity.class);
        // This cast also needs an ArrayList, because putParcelableArrayListExtra takes one.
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
        intent.putExtra("straightDownData", this.activity.straightDownData);
        intent.putParcelableArrayListExtra("shoppingCartBeanList", this.activity.shoppingCartBeanList);
        // 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so a GoodsPriceActivity already in the
        // task is brought forward instead of a new one being stacked.
        intent.setFlags(131072);
        this.activity.startActivityForResult(intent, 11111);
        NBSEventTraceEngine.onClickEventExit();
    }
}
