/*
 * Handles taps in the third-level category list, which ends the picking flow. The tapped row
 * becomes the only selected one, and its id and name become the leaf choice. The full breadcrumb
 * is then shown. If the id is present, the three names and the id go back to the caller with
 * result code 5555 and the activity finishes. This matches what the confirm button returns.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jd.mrd.jingming.creategoods.data.GoodsCatData;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsCategoryThirdLevelItemClickListener implements AdapterView.OnItemClickListener
{
    
    private final GoodsCategoryActivity activity;
    
    GoodsCategoryThirdLevelItemClickListener(GoodsCategoryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        GoodsCatData.Categories goodscatItem = activity.listCateAdapter3.getItem(position);
        for (int i = 0; i < activity.listCateAdapter3.getListss().size(); i++)
        {
            activity.listCateAdapter3.getListss().get(i).isClicked = false;
            
        }
        
        goodscatItem.isClicked = true;
        // coid comes straight from the tapped item, so it is only empty when that item's caid is
        // empty.
        activity.coid = goodscatItem.caid;
        activity.conam = goodscatItem.canam;
        
        String path = activity.pnam + ">" + activity.cnam + ">" + activity.conam;
        // Plain setText is enough here because the path has no HTML prompt, for example A>B>C.
        activity.tv_cat.setText(path);
        activity.listCateAdapter3.notifyDataSetChanged();
        
        // This repeats the confirm button's check, so a tap on an item with no id shows the toast
        // and the picker stays open.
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
            // Both exit paths return the same code and extras, so the caller handles them alike.
            activity.setResult(5555, intent);
            activity.finish();
        }
        NBSEventTraceEngine.onItemClickExit();
    }
    
}
