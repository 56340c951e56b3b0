package com.jd.mrd.jingming.merchantmesseage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MerchantMessageActivity$2 implements View.OnClickListener {
    final /* synthetic */ MerchantMessageActivity this$0;

    MerchantMessageActivity$2(MerchantMessageActivity merchantMessageActivity) {
        this.this$0 = merchantMessageActivity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Closes the message list screen. The trace enter and exit calls bracket the handler.
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
