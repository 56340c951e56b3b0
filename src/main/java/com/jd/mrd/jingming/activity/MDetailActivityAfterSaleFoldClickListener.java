package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivityAfterSaleFoldClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityAfterSaleFoldClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Collapses sh by setting the flag false, the close icon, sh_more GONE and sh_less VISIBLE.
     * This state must match the open branch of the sh toggle handler.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.sh = false;
        this.activity.sh_state.setImageResource(R.drawable.close);
        this.activity.sh_more.setVisibility(View.GONE);
        this.activity.sh_less.setVisibility(View.VISIBLE);
        DataPointUpdata.getHandle().sendDJPointClick("aft_sale_title");
        NBSEventTraceEngine.onClickEventExit();
    }
}
