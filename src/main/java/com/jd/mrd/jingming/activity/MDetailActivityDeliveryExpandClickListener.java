package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivityDeliveryExpandClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityDeliveryExpandClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Expands tt by setting the flag true, the open icon, tt_more VISIBLE and tt_less GONE.
     * This state must match the tt toggle handler's open branch.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.tt = true;
        this.activity.tt_state.setImageResource(R.drawable.open);
        this.activity.tt_more.setVisibility(View.VISIBLE);
        this.activity.tt_less.setVisibility(View.GONE);
        DataPointUpdata.getHandle().sendDJPointClick("delivered_title");
        NBSEventTraceEngine.onClickEventExit();
    }
}
