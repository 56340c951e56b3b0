package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_PreOrderNoticeTimeActivity$3 implements View.OnClickListener {
    final T_PreOrderNoticeTimeActivity this$0;

    T_PreOrderNoticeTimeActivity$3(T_PreOrderNoticeTimeActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // This mirrors the type 1 handler: type and the result code are both 2, and only
        // img_preorder_1hour stays visible.
        this.this$0.type = 2;
        this.this$0.img_preorder_atonce.setVisibility(8);
        this.this$0.img_preorder_1hour.setVisibility(0);
        this.this$0.setResult(2);
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
