package com.jd.mrd.jingming.creategoods.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PCGActivity$9 implements View.OnClickListener {
    final PCGActivity this$0;

    PCGActivity$9(PCGActivity this$0) {this.this$0 = this$0;}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if ((this.this$0.info != null) && (this.this$0.info.isShowing())) {
            this.this$0.info.dismiss();
        }
        // Clearing isBack makes the next back click in state 2 finish the activity instead of
        // returning to preview.
        this.this$0.isBack = false;
        NBSEventTraceEngine.onClickEventExit();
    }
}
