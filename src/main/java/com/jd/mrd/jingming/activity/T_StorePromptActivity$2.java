package com.jd.mrd.jingming.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_StorePromptActivity$2 implements View.OnClickListener {
    final T_StorePromptActivity storePromptActivity;

    T_StorePromptActivity$2(T_StorePromptActivity storeprompt) {
        storePromptActivity = storeprompt;
    }

    @Override
    public void onClick(View view) {
        // Closes the activity without calling skipto. The trace exit still runs because finish
        // returns normally.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        storePromptActivity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
