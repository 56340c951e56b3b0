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
     * Expands cp by setting the flag true, the open icon, cp_more VISIBLE and cp_less GONE.
     * This state must match the cp toggle handler's open branch.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.cp = true;
        this.activity.cp_state.setImageResource(R.drawable.open);
        this.activity.cp_more.setVisibility(View.VISIBLE);
        this.activity.cp_less.setVisibility(View.GONE);
        DataPointUpdata.getHandle().sendDJPointClick("feedback_title");
        NBSEventTraceEngine.onClickEventExit();
    }
}
