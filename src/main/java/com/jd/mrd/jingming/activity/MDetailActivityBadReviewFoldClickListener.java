package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivityBadReviewFoldClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityBadReviewFoldClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Collapses cp by setting the flag false, the close icon, cp_more GONE and cp_less VISIBLE.
     * This state must match the open branch of the cp toggle handler.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.cp = false;
        this.activity.cp_state.setImageResource(R.drawable.close);
        this.activity.cp_more.setVisibility(View.GONE);
        this.activity.cp_less.setVisibility(View.VISIBLE);
        DataPointUpdata.getHandle().sendDJPointClick("feedback_title");
        NBSEventTraceEngine.onClickEventExit();
    }
}
