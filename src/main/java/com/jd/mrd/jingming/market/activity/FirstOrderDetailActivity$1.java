package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FirstOrderDetailActivity$1 implements View.OnClickListener {
    final FirstOrderDetailActivity activity;

    FirstOrderDetailActivity$1(FirstOrderDetailActivity firstOrderDetailActivity) {
        this.activity = firstOrderDetailActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Back only closes the screen; no result code is set.
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
