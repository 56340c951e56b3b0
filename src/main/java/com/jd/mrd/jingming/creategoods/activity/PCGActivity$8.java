package com.jd.mrd.jingming.creategoods.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PCGActivity$8 implements View.OnClickListener {
    final PCGActivity this$0;

    PCGActivity$8(PCGActivity this$0) {this.this$0 = this$0;}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Closes the info dialog, when it is showing, so it is not still displayed when the
        // activity finishes.
        if ((this.this$0.info != null) && (this.this$0.info.isShowing())) {
            this.this$0.info.dismiss();
        }
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
