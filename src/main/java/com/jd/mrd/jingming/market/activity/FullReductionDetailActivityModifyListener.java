/*
 * Two-click modify flow for the single-list detail screen, keyed on the activity's isModify flag.
 * The first click calls checkCanGoNext, enters modify mode with type 1, relabels the buttons and
 * refreshes the list. The second click only proceeds while isOK holds. It then leaves modify mode
 * and submits the selected stores' sno values through commitDataModify.
 */
package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FullReductionDetailActivityModifyListener implements View.OnClickListener {
    final FullReductionDetailActivity activity;

    FullReductionDetailActivityModifyListener(FullReductionDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.isModify) {
            // When isOK is false the click is ignored and the screen stays in modify mode, but the
            // trace exit still has to run before this early return.
            if (!activity.isOK) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            activity.isModify = false;
            activity.txt_activity_modify.setText("修改活动");
            activity.txt_activity_cancle.setText("取消活动");
            // comma-separated sno list of the selected stores
            StringBuilder builder = new StringBuilder();
            // Items are joined in list order, and a comma is added unless the item is the last one
            // in the list. For example, with stores A, B and C where A and C are selected, the
            // result is "A,C".
            for (int i = 0; i < activity.storeList.size(); i++) {
                if (activity.storeList.get(i).isSelect) {
                    if (i < activity.storeList.size() - 1) {
                        builder.append(activity.storeList.get(i).sno + ",");
                    } else {
                        builder.append(activity.storeList.get(i).sno);
                    }
                }
            }
            activity.commitDataModify(activity.mkid, builder.toString());
        } else {
            activity.checkCanGoNext();
            activity.isModify = true;
            activity.type = 1;
            activity.txt_activity_modify.setText("确认删除");
            activity.txt_activity_cancle.setText("取消修改");
            activity.pullNextListManager.notifyDataSetChanged();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
