package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_PreOrderSetActivity$2 implements View.OnClickListener {
    final T_PreOrderSetActivity this$0;

    T_PreOrderSetActivity$2(T_PreOrderSetActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // swich_state runs before isOpen is read, so the save request sends whatever value
        // swich_state leaves in isOpen.
        this.this$0.swich_state();
        this.this$0.requestSaveStorePreOrder(this.this$0.isOpen);
        NBSEventTraceEngine.onClickEventExit();
    }
}
