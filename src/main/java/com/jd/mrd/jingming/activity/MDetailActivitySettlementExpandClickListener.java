package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivitySettlementExpandClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivitySettlementExpandClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Expands js by setting the flag true, the open icon, js_more VISIBLE (0) and js_less GONE
     * (8). This state must match the js toggle handler's open branch.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.js = true;
        this.activity.js_state.setImageResource(R.drawable.open);
        this.activity.js_more.setVisibility(0);
        this.activity.js_less.setVisibility(8);
        DataPointUpdata.getHandle().sendDJPointClick("account_title");
        NBSEventTraceEngine.onClickEventExit();
    }
}
