package com.jd.mrd.jingming.makemoney.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MHelpActivity$1 implements View.OnClickListener {
    final MHelpActivity this$0;

    MHelpActivity$1(MHelpActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
