/*
 * Handles taps in the first-level category list. Only the tapped row is marked as selected, and
 * its id and name are stored as the parent level on the activity. Any leaf choice is cleared, and
 * the activity is asked to load the second-level categories under that id.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.jd.mrd.jingming.creategoods.data.GoodsCatData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsCategoryFirstLevelItemClickListener implements AdapterView.OnItemClickListener
{
    
    private final GoodsCategoryActivity activity;
    
    GoodsCategoryFirstLevelItemClickListener(GoodsCategoryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        NBSEventTraceEngine.onItemClickEnter(view, pos, this);
        GoodsCatData.Categories goodscatItem = activity.listCateAdapter1.getItem(pos);
        // Clearing every flag before setting one leaves exactly one highlighted row.
        for (int i = 0; i < activity.listCateAdapter1.getListss().size(); i++)
        {
            activity.listCateAdapter1.getListss().get(i).isClicked = false;
            
        }
        goodscatItem.isClicked = true;
        activity.listCateAdapter1.notifyDataSetChanged();
        activity.pid = goodscatItem.caid;
        activity.pnam = goodscatItem.canam;
        // The breadcrumb shows the chosen name, then a grey prompt for the next level, rendered
        // through Html.fromHtml.
        String path = activity.pnam + "><font color='#999999'>选择二级</font>";
        activity.tv_cat.setText(Html.fromHtml(path));
        // With coid empty, confirming is rejected until a new third-level item is picked.
        activity.coid = "";
        // Concatenating with an empty string gives the id as text, and 2 is the level to load.
        activity.requestProvince(activity.pid + "", 2);
        NBSEventTraceEngine.onItemClickExit();
    }
}
