package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChooseGoodsActivity$1 implements View.OnClickListener {
    final ChooseGoodsActivity activity;

    ChooseGoodsActivity$1(ChooseGoodsActivity chooseGoodsActivity) {
        this.activity = chooseGoodsActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Request code 33333 lets the result from the goods list be told apart from the price
        // screen, which uses 11111.
        this.activity.startActivityForResult(new Intent(this.activity, ChoiceGoodsListActivity.class), 33333);
        NBSEventTraceEngine.onClickEventExit();
    }
}
