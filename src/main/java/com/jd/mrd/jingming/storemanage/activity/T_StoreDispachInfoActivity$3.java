package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_StoreDispachInfoActivity$3 implements View.OnClickListener {
    final T_StoreDispachInfoActivity this$0;

    T_StoreDispachInfoActivity$3(T_StoreDispachInfoActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // This closes T_StoreDispachInfoActivity without setting a result. The trace enter and
        // exit calls must stay paired around it.
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
