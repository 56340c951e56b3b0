package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivityCartExpandClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityCartExpandClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Expands lost by setting the flag true, the open icon, lost_more VISIBLE and lost_less
     * GONE. It logs the same cart_title event as the collapse handler.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.lost = true;
        DataPointUpdata.getHandle().sendDJPointClick("cart_title");
        this.activity.lost_state.setImageResource(R.drawable.open);
        this.activity.lost_more.setVisibility(View.VISIBLE);
        this.activity.lost_less.setVisibility(View.GONE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
