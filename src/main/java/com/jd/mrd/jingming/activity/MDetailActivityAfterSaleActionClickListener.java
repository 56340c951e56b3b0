/*
 * Handles the after-sale shortcut on the funnel screen: logs the click, stores a skip request with
 * id 4 through CommonBase, and closes the screen.
 */
package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The agent's enter and exit calls bracket each click; exit still runs after finish(), because
 * finish only schedules the close.
 */
@NBSInstrumented
class MDetailActivityAfterSaleActionClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityAfterSaleActionClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Like the delivery action handler, but saves skip id 4. Both values are persisted before
     * finish() closes the activity.
     */
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        DataPointUpdata.getHandle().sendDJPointClick("aft_sale_reduce");
        CommonBase.saveIsSkip(true);
        CommonBase.saveSkipID(4);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
