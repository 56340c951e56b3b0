/*
 * Click handler for the store tab of the two-list detail screen, mirroring the goods-tab handler.
 * It writes the owning activity's shared isModify flag and its two button labels, then switches
 * which list is visible. Each change is wrapped between the trace engine's enter and exit calls.
 */
package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FullReductionDetailActivity1ShowStoreListener implements View.OnClickListener {
    final FullReductionDetailActivity1 activity;

    FullReductionDetailActivity1ShowStoreListener(FullReductionDetailActivity1 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.isModify = false;
        activity.txt_activity_modify.setText("修改活动");
        activity.txt_activity_cancle.setText("取消活动");
        // Switching tabs always leaves modify mode and resets both labels; only the store list shows.
        activity.list_store.setVisibility(View.VISIBLE);
        activity.list_goods.setVisibility(View.GONE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
