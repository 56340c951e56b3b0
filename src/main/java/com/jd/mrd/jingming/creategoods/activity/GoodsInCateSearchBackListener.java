/*
 * Click handler that closes the in-category search activity it holds. The finish() call sits
 * between the tracing engine's enter and exit calls, so the click is recorded as one traced event.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsInCateSearchBackListener implements View.OnClickListener
{
    
    private final GoodsInCateSearchActivity activity;
    
    /**
     * Instantiates a new back listener.
     * 
     * @param activity the activity
     */
    GoodsInCateSearchBackListener(GoodsInCateSearchActivity activity)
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
        // No result is set, so the category picker that started this search with 8987 gets no data
        // back.
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
    
}
