package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_StoreDispachInfoActivity$1 implements View.OnClickListener {
    final T_StoreDispachInfoActivity this$0;

    T_StoreDispachInfoActivity$1(T_StoreDispachInfoActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // This only opens the popup. A row click inside it later sets value and fp and dismisses
        // window.
        this.this$0.showPopwindow();
        NBSEventTraceEngine.onClickEventExit();
    }
}
