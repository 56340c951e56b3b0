/*
 * Closes the marketing center screen when the attached view is tapped, with the finish call
 * wrapped in NBSEventTraceEngine tracing.
 */
package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MarketingCenterActivityFinishClickListener implements View.OnClickListener {
    final MarketingCenterActivity activity;

    MarketingCenterActivityFinishClickListener(MarketingCenterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // finish removes this screen and returns to the one beneath it in the back stack.
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
