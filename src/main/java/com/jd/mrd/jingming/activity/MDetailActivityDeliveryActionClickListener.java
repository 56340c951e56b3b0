/*
 * Logs delivered_reduce, saves a skip request with id 9 through CommonBase and finishes the
 * activity.
 */
package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivityDeliveryActionClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityDeliveryActionClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        DataPointUpdata.getHandle().sendDJPointClick("delivered_reduce");
        // Both flags are written before finish(), so they are stored by the time the activity
        // closes.
        CommonBase.saveIsSkip(true);
        CommonBase.saveSkipID(9);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
