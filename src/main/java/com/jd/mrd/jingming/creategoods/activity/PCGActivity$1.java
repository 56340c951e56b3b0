package com.jd.mrd.jingming.creategoods.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Back click handler; states other than 1 or 2 do nothing.
 */
@NBSInstrumented
class PCGActivity$1 implements View.OnClickListener {
    final PCGActivity this$0;

    PCGActivity$1(PCGActivity this$0) {this.this$0 = this$0;}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.this$0.state == 2) {
            // With isBack set, state 2 returns to preview instead of closing.
            if (this.this$0.isBack) {
                this.this$0.preview();
            } else {
                this.this$0.finish();
            }
        } else if (this.this$0.state == 1) {
            this.this$0.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
