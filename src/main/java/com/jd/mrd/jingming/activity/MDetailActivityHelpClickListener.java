/*
 * Click handler for the help entry of MDetailActivity: it records a "funnel_help" click point
 * through DataPointUpdata and then opens MHelpActivity, using the activity passed to its
 * constructor as the context.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.view.View;

import com.jd.mrd.jingming.makemoney.activity.MHelpActivity;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivityHelpClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityHelpClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        // The trace enter and exit calls bracket all the work, so any new step belongs between
        // them.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        DataPointUpdata.getHandle().sendDJPointClick("funnel_help");
        this.activity.startActivity(new Intent(this.activity, MHelpActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
