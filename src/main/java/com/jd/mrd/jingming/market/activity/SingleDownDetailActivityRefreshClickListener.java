/*
 * Reloads the goods list on tap, and ignores the tap while the screen is in modify mode. Outside
 * modify mode it calls initType and then hands goodsList to pullNextListManager.
 */
package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SingleDownDetailActivityRefreshClickListener implements View.OnClickListener {
    final SingleDownDetailActivity activity;

    SingleDownDetailActivityRefreshClickListener(SingleDownDetailActivity singleDownDetailActivity) {
        this.activity = singleDownDetailActivity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.activity.isModify) {
            // The early return still calls onClickEventExit, so every enter call is paired with an
            // exit call.
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        this.activity.initType();
        this.activity.pullNextListManager.refreshData(this.activity.goodsList);
        NBSEventTraceEngine.onClickEventExit();
    }
}
