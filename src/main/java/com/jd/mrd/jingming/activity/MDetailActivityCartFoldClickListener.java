package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivityCartFoldClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityCartFoldClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Collapses lost by setting the flag false, the close icon, lost_more GONE and lost_less
     * VISIBLE. The expand handler logs the same cart_title event, so the log cannot tell the
     * direction.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.lost = false;
        DataPointUpdata.getHandle().sendDJPointClick("cart_title");
        this.activity.lost_state.setImageResource(R.drawable.close);
        this.activity.lost_more.setVisibility(View.GONE);
        this.activity.lost_less.setVisibility(View.VISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
