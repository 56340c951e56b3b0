package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ActivitySubmitActivity$1 implements View.OnClickListener {
    final ActivitySubmitActivity activity;

    ActivitySubmitActivity$1(ActivitySubmitActivity activitySubmitActivity) {
        this.activity = activitySubmitActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // -1 is Activity.RESULT_OK, so the caller of this screen gets a success result just before
        // the screen closes.
        this.activity.setResult(-1);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
