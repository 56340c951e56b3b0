package com.jd.mrd.jingming.material.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 返回
 */
@NBSInstrumented
class MaterialActivity$2 implements View.OnClickListener {
    final MaterialActivity activity;

    MaterialActivity$2(MaterialActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
