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
     * Expands js by setting the flag true, the open icon, js_more VISIBLE and js_less GONE.
     * This state must match the js toggle handler's open branch.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.js = true;
        this.activity.js_state.setImageResource(R.drawable.open);
        this.activity.js_more.setVisibility(View.VISIBLE);
        this.activity.js_less.setVisibility(View.GONE);
        DataPointUpdata.getHandle().sendDJPointClick("account_title");
        NBSEventTraceEngine.onClickEventExit();
    }
}
