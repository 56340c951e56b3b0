/*
 * Opens the first-level goods classify screen from the in-category activity. The launch uses
 * request code 101, so the activity's result handling can pick out the reply. The tracing engine's
 * click enter and exit calls bracket the launch.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.view.View;

import com.jd.mrd.jingming.goodsclassify.GoodsClassifyLevelOneActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsINCategoryClassifyListener implements View.OnClickListener
{
    
    private final GoodsINCategoryActivity activity;
    
    /**
     * Instantiates a new classify listener.
     * 
     * @param activity the activity
     */
    GoodsINCategoryClassifyListener(GoodsINCategoryActivity activity)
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
        Intent intent = new Intent();
        // The ismodify flag is false here, so the classify screen is started for a fresh choice
        // rather than an edit.
        intent.putExtra("ismodify", false);
        intent.setClass(activity.mContext, GoodsClassifyLevelOneActivity.class);
        activity.startActivityForResult(intent, 101);
        NBSEventTraceEngine.onClickEventExit();
    }
}
