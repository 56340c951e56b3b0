/*
 * Closes the straight-down detail screen on tap, with finish wrapped in NBSEventTraceEngine enter
 * and exit tracing calls.
 */
package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SingleDownDetailActivityFinishClickListener implements View.OnClickListener {
    final SingleDownDetailActivity activity;

    SingleDownDetailActivityFinishClickListener(SingleDownDetailActivity singleDownDetailActivity) {
        this.activity = singleDownDetailActivity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Returns to whichever screen lies beneath this one in the back stack.
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
