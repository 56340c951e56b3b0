package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_PreOrderSetActivity$1 implements View.OnClickListener {
    final T_PreOrderSetActivity this$0;

    T_PreOrderSetActivity$1(T_PreOrderSetActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Result code 1 must be set before finish(), because the result is delivered when the
        // activity finishes.
        this.this$0.setResult(1);
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
