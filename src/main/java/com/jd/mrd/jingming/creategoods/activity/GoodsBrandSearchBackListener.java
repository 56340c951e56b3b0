/*
 * Click handler that closes the brand search activity it was built with. The finish() call sits
 * inside the tracing engine's enter and exit calls, so the click is recorded as one traced event.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsBrandSearchBackListener implements View.OnClickListener
{
    
    private final GoodsBrandSearchActivity activity;
    
    /**
     * Instantiates a new back listener.
     * 
     * @param activity the activity
     */
    GoodsBrandSearchBackListener(GoodsBrandSearchActivity activity)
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
        // Enter must come before the body and exit after it so the trace brackets the whole click.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
    
}
