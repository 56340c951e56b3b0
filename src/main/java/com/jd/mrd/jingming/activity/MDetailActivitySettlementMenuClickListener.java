/*
 * Toggles the settlement menu: each click inverts the activity's shared isMenu flag and sets
 * js_menu's visibility from the new value. The next click reads isMenu to decide, so the flag and
 * the view must stay in step.
 */
package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivitySettlementMenuClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivitySettlementMenuClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // isMenu flips before the visibility is set, so true shows js_menu and false removes it
        // entirely with GONE.
        this.activity.isMenu = !this.activity.isMenu;
        // The up_account_rate event carries no direction parameter, so an open and a close look
        // the same in the log.
        DataPointUpdata.getHandle().sendDJPointClick("up_account_rate");
        if (this.activity.isMenu) {
            this.activity.js_menu.setVisibility(View.VISIBLE);
        }
        else {
            this.activity.js_menu.setVisibility(View.GONE);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
