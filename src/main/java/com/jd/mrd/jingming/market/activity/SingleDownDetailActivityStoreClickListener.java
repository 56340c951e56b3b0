/*
 * Switches the straight-down detail screen to its store tab, and ignores the tap while in modify
 * mode. When storeList is null or empty it fetches the list through getStoreListdata; otherwise it
 * shows the cached list at once. In both cases it sets type 2 and styles the store tab as selected
 * and the goods tab as unselected.
 */
package com.jd.mrd.jingming.market.activity;

import android.graphics.Color;
import android.view.View;

import com.jd.mrd.jingming.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SingleDownDetailActivityStoreClickListener implements View.OnClickListener {
    final SingleDownDetailActivity activity;

    SingleDownDetailActivityStoreClickListener(SingleDownDetailActivity singleDownDetailActivity) {
        this.activity = singleDownDetailActivity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.activity.isModify) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // An empty list counts as missing, so an empty result triggers another fetch on the next
        // tap.
        if (this.activity.storeList == null || this.activity.storeList.size() <= 0) {
            this.activity.getStoreListdata();
        } else {
            this.activity.pullNextListManager.refreshData(this.activity.storeList);
        }
        // The type and tab styling change right away, even while a fetched store list is still
        // pending.
        this.activity.type = 2;
        this.activity.txt_activity_store.setTextColor(Color.parseColor("#ffffff"));
        this.activity.txt_goods_activity.setTextColor(Color.parseColor("#cccccc"));
        this.activity.txt_activity_store.setBackgroundResource(R.drawable.icon_blue_right);
        this.activity.txt_goods_activity.setBackgroundResource(R.drawable.icon_white_left);
        NBSEventTraceEngine.onClickEventExit();
    }
}
