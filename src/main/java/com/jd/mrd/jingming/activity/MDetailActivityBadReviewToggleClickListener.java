/*
 * Flips the activity's cp flag and redraws the bad-review section to match. When the flag is true
 * it shows the open icon, shows cp_more and hides cp_less; when false, the close icon and the
 * reverse. Each tap logs feedback_button with index "2" for opening and "1" for closing.
 */
package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

@NBSInstrumented
class MDetailActivityBadReviewToggleClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityBadReviewToggleClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The flag is flipped first, so the branch reads the new value and a closed section takes
        // the open branch.
        this.activity.cp = !this.activity.cp;
        final HashMap<String, String> param = new HashMap<String, String>();
        // The expand and fold handlers set the same three views to the same values, so any mix of
        // taps keeps the flag and the views in step.
        if (this.activity.cp) {
            this.activity.cp_state.setImageResource(R.drawable.open);
            this.activity.cp_more.setVisibility(View.VISIBLE);
            this.activity.cp_less.setVisibility(View.GONE);
            param.put("index", "2");
            DataPointUpdata.getHandle().sendDJPointClick("feedback_button", param);
        }
        else {
            this.activity.cp_state.setImageResource(R.drawable.close);
            this.activity.cp_more.setVisibility(View.GONE);
            this.activity.cp_less.setVisibility(View.VISIBLE);
            param.put("index", "1");
            DataPointUpdata.getHandle().sendDJPointClick("feedback_button", param);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
