package com.jd.mrd.jingming.merchantmesseage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CreateMessageActivity$1 implements View.OnClickListener {
    final /* synthetic */ CreateMessageActivity this$0;

    CreateMessageActivity$1(CreateMessageActivity createMessageActivity) {
        this.this$0 = createMessageActivity;
    }

    public void onClick(View v) {
        // Closes the create screen without submitting anything. The trace enter and exit calls
        // bracket the handler.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
