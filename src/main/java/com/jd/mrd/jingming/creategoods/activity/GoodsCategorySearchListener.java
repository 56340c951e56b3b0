/*
 * Opens the in-category search screen from the category picker with request code 8987. That code
 * lets the picker's result handling tell this return apart from others. The launch sits between
 * the tracing engine's click enter and exit calls.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsCategorySearchListener implements View.OnClickListener
{
    
    private final GoodsCategoryActivity activity;
    
    /**
     * Instantiates a new search listener.
     * 
     * @param activity the activity
     */
    GoodsCategorySearchListener(GoodsCategoryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent(activity, GoodsInCateSearchActivity.class);
        
        activity.startActivityForResult(intent, 8987);
        NBSEventTraceEngine.onClickEventExit();
    }
}
