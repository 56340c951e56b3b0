package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the activity's dialog after logging the click. The NBS enter and exit calls bracket each
 * handler and must stay first and last.
 */
@NBSInstrumented
class MDetailActivity$1 implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivity$1(final MDetailActivity this$0) {
        super();
        this.activity = this$0;
    }
    
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        DataPointUpdata.getHandle().sendDJPointClick("iknow");
        this.activity.dialog.closeDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
