/*
 * Handles taps in the second-level category list. Only the tapped row is marked as selected, its
 * id and name are stored as the middle level, and any leaf choice is cleared. The activity is then
 * asked to load the third-level categories under that id. This step relies on pnam having been set
 * by a first-level tap.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.jd.mrd.jingming.creategoods.data.GoodsCatData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsCategorySecondLevelItemClickListener implements AdapterView.OnItemClickListener
{
    
    private final GoodsCategoryActivity activity;
    
    GoodsCategorySecondLevelItemClickListener(GoodsCategoryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        GoodsCatData.Categories goodscatItem = activity.listCateAdapter2.getItem(position);
        for (int i = 0; i < activity.listCateAdapter2.getListss().size(); i++)
        {
            activity.listCateAdapter2.getListss().get(i).isClicked = false;
            
        }
        goodscatItem.isClicked = true;
        activity.listCateAdapter2.notifyDataSetChanged();
        activity.cid = goodscatItem.caid;
        activity.cnam = goodscatItem.canam;
        
        // If pnam is A and cnam is B, the breadcrumb reads A>B> followed by a grey prompt for the
        // third level.
        String path = activity.pnam + ">" + activity.cnam + "><font color='#999999'>选择三级</font>";
        activity.tv_cat.setText(Html.fromHtml(path));
        activity.coid = "";
        
        // Level 3 tells the activity which list the loaded categories go into.
        activity.requestProvince(activity.cid + "", 3);
        NBSEventTraceEngine.onItemClickExit();
    }
}
