package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivityBadReviewExpandClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityBadReviewExpandClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Expands cp by setting the flag true, the open icon, cp_more VISIBLE (0) and cp_less GONE
     * (8). This state must match the cp toggle handler's open branch.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.cp = true;
        this.activity.cp_state.setImageResource(R.drawable.open);
        this.activity.cp_more.setVisibility(0);
        this.activity.cp_less.setVisibility(8);
        DataPointUpdata.getHandle().sendDJPointClick("feedback_title");
        NBSEventTraceEngine.onClickEventExit();
    }
}
