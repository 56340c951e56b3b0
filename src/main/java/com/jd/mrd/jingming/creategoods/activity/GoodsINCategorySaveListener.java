/*
 * Collects the in-category selections and returns them to the caller. It walks each parent kind in
 * the adapter. A parent with sub-kinds contributes only its checked children, while a parent
 * without any contributes itself if checked. The chosen names are joined with dashes into cname,
 * and the full kind list goes back under result_send with result code 7777 before the activity
 * finishes.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.creategoods.data.GoodsInCategory;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsINCategorySaveListener implements View.OnClickListener
{
    
    private final GoodsINCategoryActivity activity;
    
    /**
     * Instantiates a new save listener.
     * 
     * @param activity the activity
     */
    GoodsINCategorySaveListener(GoodsINCategoryActivity activity)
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
        JSONArray jsonArray = new JSONArray();
        StringBuilder names = new StringBuilder();
        // Reading the adapter's data back into the activity makes the check flags the user toggled
        // the ones that get saved.
        activity.kinds = activity.mMyAdapter.getData();
        for (int j = 0; j < activity.kinds.size(); j++)
        {
            // When a parent has a non-empty sub-list, its own check flag is never read.
            if (activity.kinds.get(j).getSubl() != null && activity.kinds.get(j).getSubl().size() > 0)
            {
                for (int k = 0; k < activity.kinds.get(j).getSubl().size(); k++)
                {
                    if (activity.kinds.get(j).getSubl().get(k).isCheck())
                    {
                        JSONObject obj = new JSONObject();
                        obj.put("cid", activity.kinds.get(j).getSubl().get(k).getCid());
                        // Level 2 marks an entry taken from a sub-list, and level 1 marks a parent
                        // taken on its own.
                        obj.put("level", 2);
                        
                        jsonArray.add(obj);
                        names.append(activity.kinds.get(j).getSubl().get(k).getCnam());
                        // A dash follows every name, so picks A and B build A-B- before trimming.
                        names.append("-");
                    }
                }
            }
            else
            {
                if (activity.kinds.get(j).isCheck())
                {
                    JSONObject obj = new JSONObject();
                    obj.put("cid", activity.kinds.get(j).getCid());
                    obj.put("level", 1);
                    jsonArray.add(obj);
                    names.append(activity.kinds.get(j).getCnam());
                    names.append("-");
                }
            }
        }
        
        // drop the trailing separator
        if (names.length() > 1)
        {
            // This drops the dash after the last name, so A-B- becomes A-B. If nothing was
            // checked, names stays empty and cname is an empty string.
            names.deleteCharAt(names.length() - 1);
        }
        
        Intent intent = new Intent();
        intent.putExtra("cname", names.toString());
        
        Bundle bundle = new Bundle();
        // The whole kind list goes back, checked and unchecked, so the caller gets the full check
        // state and not only the picks.
        bundle.putSerializable("result_send", activity.kinds);
        intent.putExtras(bundle);
        
        // Result code 7777 lets the caller tell this reply apart from other returns.
        activity.setResult(7777, intent);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
    
}
