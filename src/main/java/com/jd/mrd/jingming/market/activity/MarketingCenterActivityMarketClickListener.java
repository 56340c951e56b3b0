/*
 * Opens MarketActivity from the marketing center when the attached view is tapped, passing no
 * extras, between NBSEventTraceEngine enter and exit calls.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MarketingCenterActivityMarketClickListener implements View.OnClickListener {
    final MarketingCenterActivity activity;

    MarketingCenterActivityMarketClickListener(MarketingCenterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Explicit intent, with the current activity serving as the context.
        Intent intent = new Intent();
        intent.setClass(this.activity, MarketActivity.class);
        this.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
