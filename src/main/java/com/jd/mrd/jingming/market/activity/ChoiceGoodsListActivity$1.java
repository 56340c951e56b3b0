package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChoiceGoodsListActivity$1 implements View.OnClickListener {
    final ChoiceGoodsListActivity activity;

    ChoiceGoodsListActivity$1(ChoiceGoodsListActivity choiceGoodsListActivity) {
        this.activity = choiceGoodsListActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // 22222 is the result code the caller receives from this list; the clear-all confirm and
        // the direct reduce submit also finish with it.
        this.activity.setResult(22222);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
