package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_StandbyPhoneActivity$1 implements View.OnClickListener {
    final T_StandbyPhoneActivity this$0;

    T_StandbyPhoneActivity$1(T_StandbyPhoneActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // This closes the screen with no result set. The trace enter and exit calls must stay
        // paired around it.
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
