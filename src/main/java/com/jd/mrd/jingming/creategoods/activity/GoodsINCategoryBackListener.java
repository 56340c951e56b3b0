/*
 * Click handler that closes the in-category activity it holds. The finish() call sits between the
 * tracing engine's enter and exit calls, so the click is recorded as one traced event.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsINCategoryBackListener implements View.OnClickListener
{
    
    private final GoodsINCategoryActivity activity;
    
    /**
     * Instantiates a new back listener.
     * 
     * @param activity the activity
     */
    GoodsINCategoryBackListener(GoodsINCategoryActivity activity)
    {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // No result is set before finishing, unlike the save handler, which returns 7777.
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
    
}
