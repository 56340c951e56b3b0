package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CreateReduceActivity$4 implements View.OnClickListener {
    final CreateReduceActivity activity;

    CreateReduceActivity$4(CreateReduceActivity createReduceActivity) {
        this.activity = createReduceActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // All checks of the entered fields happen in validate(); this button only triggers it.
        this.activity.validate();
        NBSEventTraceEngine.onClickEventExit();
    }
}
