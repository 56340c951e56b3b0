package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivityDeliveryFoldClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityDeliveryFoldClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Collapses tt by setting the flag false, the close icon, tt_more GONE and tt_less VISIBLE.
     * This state must match the open branch of the tt toggle handler.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.tt = false;
        this.activity.tt_state.setImageResource(R.drawable.close);
        this.activity.tt_more.setVisibility(View.GONE);
        this.activity.tt_less.setVisibility(View.VISIBLE);
        DataPointUpdata.getHandle().sendDJPointClick("delivered_title");
        NBSEventTraceEngine.onClickEventExit();
    }
}
