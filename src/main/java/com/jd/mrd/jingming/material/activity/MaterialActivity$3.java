package com.jd.mrd.jingming.material.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 刷新
 */
@NBSInstrumented
class MaterialActivity$3 implements View.OnClickListener {
    final MaterialActivity activity;

    MaterialActivity$3(MaterialActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.requestNetworkUrl();
        NBSEventTraceEngine.onClickEventExit();
    }
}
