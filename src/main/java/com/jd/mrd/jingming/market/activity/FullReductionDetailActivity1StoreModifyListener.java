/*
 * Drives store removal on the two-list detail screen as a two-click cycle keyed on the activity's
 * isModify flag. The first click shows the store list, disables and greys both tab buttons, and
 * puts the store manager into modify mode. It also relabels the buttons as "confirm delete" and
 * "cancel modification". The second click turns the store manager's collected modifies into an sno
 * list and passes it to the activity's cancel call, using 1 and 2 where the goods-side cancel uses
 * 1 and 1.
 */
package com.jd.mrd.jingming.market.activity;

import android.graphics.Color;
import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FullReductionDetailActivity1StoreModifyListener implements View.OnClickListener {
    final FullReductionDetailActivity1 activity;

    FullReductionDetailActivity1StoreModifyListener(FullReductionDetailActivity1 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.isModify) {
            if (activity.storeManager.modifies.size() > 0) {
                StringBuilder sb = new StringBuilder();
                // Each sno is followed by a comma, so stores s1 and s2 give "s1,s2,".
                for (int i = 0; i < activity.storeManager.modifies.size(); i++) {
                    sb.append(activity.storeManager.modifies.get(i).sno).append(",");
                }
                activity.cancel(1, 2, sb.toString(), activity.mkid);
            } else {
                // If nothing is selected, the screen stays in modify mode and only shows a toast
                // asking for a store.
                ToastUtils.showLong(activity.instance, "请选择门店");
            }
        } else {
            activity.list_store.setVisibility(View.VISIBLE);
            activity.list_goods.setVisibility(View.GONE);
            activity.storeManager.goods.setEnabled(false);
            activity.goodsManager.stores.setEnabled(false);
            activity.storeManager.goods.setBackgroundResource(R.drawable.icon_gray_right);
            activity.storeManager.goods.setTextColor(Color.parseColor("#cccccc"));
            activity.isModify = true;
            // The store manager keeps its own flag alongside the activity's, and the refresh below
            // redraws the store list after it changes.
            activity.storeManager.isModify = true;
            activity.storeManager.pullNextListManager.notifyDataSetChanged();
            activity.txt_activity_modify.setText("确认删除");
            activity.txt_activity_cancle.setText("取消修改");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
