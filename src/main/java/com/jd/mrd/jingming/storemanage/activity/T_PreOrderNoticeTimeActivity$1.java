package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_PreOrderNoticeTimeActivity$1 implements View.OnClickListener {
    final T_PreOrderNoticeTimeActivity this$0;

    T_PreOrderNoticeTimeActivity$1(T_PreOrderNoticeTimeActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // This finishes without calling setResult, so the caller sees the default canceled code
        // rather than 1 or 2.
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
