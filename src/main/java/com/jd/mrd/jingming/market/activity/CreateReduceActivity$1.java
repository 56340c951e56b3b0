package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CreateReduceActivity$1 implements View.OnClickListener {
    final CreateReduceActivity activity;

    CreateReduceActivity$1(CreateReduceActivity createReduceActivity) {
        this.activity = createReduceActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Closes without setResult, so the caller gets the default canceled result.
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
