package com.jd.mrd.jingming.merchantmesseage;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MerchantMessageActivity$1 implements View.OnClickListener {
    final /* synthetic */ MerchantMessageActivity this$0;

    MerchantMessageActivity$1(MerchantMessageActivity merchantMessageActivity) {
        this.this$0 = merchantMessageActivity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent();
        intent.setClass(this.this$0.mContext, CreateMessageActivity.class);
        // Opens the screen for writing a new message. Request code 1001 lets the result handler
        // tell this screen's result apart from others.
        this.this$0.startActivityForResult(intent, 1001);
        NBSEventTraceEngine.onClickEventExit();
    }
}
