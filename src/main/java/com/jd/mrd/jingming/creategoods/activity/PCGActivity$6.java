package com.jd.mrd.jingming.creategoods.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PCGActivity$6 implements View.OnClickListener {
    final PCGActivity this$0;

    PCGActivity$6(PCGActivity this$0) {this.this$0 = this$0;}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dismisses the detail dialog first, when it is showing, so it does not stay over whatever
        // gotoNext opens.
        if ((this.this$0.detail != null) && (this.this$0.detail.isShowing())) {
            this.this$0.detail.dismiss();
        }
        this.this$0.gotoNext();
        NBSEventTraceEngine.onClickEventExit();
    }
}
