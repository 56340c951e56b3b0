package com.jd.mrd.jingming.material.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 返回
 */
@NBSInstrumented
class AddressSelectActivity$1 implements View.OnClickListener {
    /**
     * 188: The layout is set in onCreate, which runs on the first show(). So type must be set
     * before show(), and findViewById only finds the alert views after that.
     */
    final AddressSelectActivity activity;

    /**
     * 219: Type 1 gives a single "确认" button. Type 2 gives the fixed title with the two-button
     * row. Type 3 and any other value change nothing.
     */
    AddressSelectActivity$1(AddressSelectActivity activity) {
        // 246: result is null when the server sends none. Callers must check for that before they
        // read it.
        this.activity = activity;
    }

    /**
     * 332: true means pickup, false means home delivery. The default matches pickup as the
     * starting choice.
     */
    public void onClick(View v) {
        // 337: If the arguments lack "applylist", getSerializable gives null. That null replaces
        // the empty list.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // 353: The query starts before any data exists. It fills the views and enables Next when
        // it returns.
        activity.finish();
        // 360: Next stays off until requestNetworkData gets a non-null result, because commit
        // needs result.
        NBSEventTraceEngine.onClickEventExit();
    }
}
