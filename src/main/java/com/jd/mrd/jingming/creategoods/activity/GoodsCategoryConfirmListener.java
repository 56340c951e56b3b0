/*
 * Confirm button handler for the category picker. It refuses to close until a third-level category
 * id (coid) is set on the activity, and shows a toast asking for a category if it is not.
 * Otherwise it sends the three level names and the id back with result code 5555 and finishes.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.view.View;

import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsCategoryConfirmListener implements View.OnClickListener
{
    
    private final GoodsCategoryActivity activity;
    
    /**
     * Instantiates a new confirm listener.
     * 
     * @param activity the activity
     */
    GoodsCategoryConfirmListener(GoodsCategoryActivity activity)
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
        // The first- and second-level click handlers reset coid to an empty string, so both null
        // and empty mean no leaf is chosen yet.
        if (activity.coid == null || "".equals(activity.coid))
        {
            new ShowTools().toast("请选择商品类目");
        }
        else
        {
            Intent intent = new Intent();
            intent.putExtra("pnam", activity.pnam);
            intent.putExtra("cnam", activity.cnam);
            intent.putExtra("conam", activity.conam);
            intent.putExtra("coid", activity.coid);
            activity.setResult(5555, intent);
            activity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
