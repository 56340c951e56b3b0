package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CreateReduceActivity$5 implements View.OnClickListener {
    final CreateReduceActivity activity;

    CreateReduceActivity$5(CreateReduceActivity createReduceActivity) {
        this.activity = createReduceActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The listener is set before show() on each click, so the picked range is written back to
        // this activity's time fields.
        this.activity.pvTime.setOnTimeSelectListener(new CreateReduceActivity$5$1(this));
        this.activity.pvTime.show();
        NBSEventTraceEngine.onClickEventExit();
    }
}
