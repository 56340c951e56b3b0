package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivitySettlementFoldClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivitySettlementFoldClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Collapses js by setting the flag false, the close icon, js_more GONE and js_less VISIBLE.
     * This state must match the open branch of the js toggle handler.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.js = false;
        this.activity.js_state.setImageResource(R.drawable.close);
        this.activity.js_more.setVisibility(View.GONE);
        this.activity.js_less.setVisibility(View.VISIBLE);
        DataPointUpdata.getHandle().sendDJPointClick("account_title");
        NBSEventTraceEngine.onClickEventExit();
    }
}
