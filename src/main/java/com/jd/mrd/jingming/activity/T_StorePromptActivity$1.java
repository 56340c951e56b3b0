package com.jd.mrd.jingming.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_StorePromptActivity$1 implements View.OnClickListener {
    final T_StorePromptActivity storePromptActivity;

    T_StorePromptActivity$1(T_StorePromptActivity storeprompt) {
        storePromptActivity = storeprompt;
    }

    @Override
    public void onClick(View view) {
        // Every tap calls skipto with 2 on the activity captured at construction; no state is
        // checked first.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        storePromptActivity.skipto(2);
        NBSEventTraceEngine.onClickEventExit();
    }
}
