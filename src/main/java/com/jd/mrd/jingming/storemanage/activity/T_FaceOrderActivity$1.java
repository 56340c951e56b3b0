package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_FaceOrderActivity$1 implements View.OnClickListener {
    final T_FaceOrderActivity this$0;

    T_FaceOrderActivity$1(T_FaceOrderActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        // Every path through onClick must reach onClickEventExit, so keep finish() between the two
        // trace calls.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
