/*
 * Click handler that closes the single-list detail screen: onClick only finishes the activity, and
 * the finish call sits between the trace engine's enter and exit calls.
 */
package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FullReductionDetailActivityBackListener implements View.OnClickListener {
    final FullReductionDetailActivity activity;

    FullReductionDetailActivityBackListener(FullReductionDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
