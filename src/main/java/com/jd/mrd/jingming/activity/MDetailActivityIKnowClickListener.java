/*
 * Click handler for the "iknow" button: it records that click point and closes the dialog held in
 * MDetailActivity's dialog field.
 */
package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivityIKnowClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityIKnowClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        DataPointUpdata.getHandle().sendDJPointClick("iknow");
        // The dialog is read at click time, so it must already be assigned whenever this button
        // can be tapped.
        this.activity.dialog.closeDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
