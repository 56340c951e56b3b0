package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivityAfterSaleExpandClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityAfterSaleExpandClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Expands sh by setting the flag true, the open icon, sh_more VISIBLE and sh_less GONE.
     * This state must match the sh toggle handler's open branch.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.sh = true;
        this.activity.sh_state.setImageResource(R.drawable.open);
        this.activity.sh_more.setVisibility(View.VISIBLE);
        this.activity.sh_less.setVisibility(View.GONE);
        DataPointUpdata.getHandle().sendDJPointClick("aft_sale_title");
        NBSEventTraceEngine.onClickEventExit();
    }
}
