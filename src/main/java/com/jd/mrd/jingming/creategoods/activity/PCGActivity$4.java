package com.jd.mrd.jingming.creategoods.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PCGActivity$4 implements View.OnClickListener {
    final PCGActivity this$0;

    PCGActivity$4(PCGActivity this$0) {this.this$0 = this$0;}

    /**
     * Opens the preview unconditionally, unlike the back handler, which does so only in state 2
     * with isBack set.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.this$0.preview();
        NBSEventTraceEngine.onClickEventExit();
    }
}
