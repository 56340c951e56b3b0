/*
 * Second action button of the single-list detail screen, and its effect depends on isModify. In
 * modify mode it restores both labels and the modify button's background, deselects every store
 * and refreshes the list, so no selection is left pending. Outside modify mode it only shows a
 * confirmation dialog, and the cancellation happens in that dialog's OK callback.
 */
package com.jd.mrd.jingming.market.activity;

import android.graphics.Color;
import android.view.View;

import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FullReductionDetailActivityCancelListener implements View.OnClickListener {
    final FullReductionDetailActivity activity;

    FullReductionDetailActivityCancelListener(FullReductionDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.isModify) {
            activity.isModify = false;
            activity.txt_activity_modify.setText("修改活动");
            activity.txt_activity_modify.setBackgroundColor(Color.parseColor("#0072e0"));
            activity.txt_activity_cancle.setText("取消活动");
            // Clearing isSelect matters because the modify listener builds its sno list from
            // exactly these flags.
            for (int i = 0; i < activity.storeList.size(); i++) {
                activity.storeList.get(i).isSelect = false;
            }
            activity.pullNextListManager.notifyDataSetChanged();
        } else {
            new CommonDialog(activity.mContext, "确定要取消活动吗？", "确定", "取消", new FullReductionDetailActivityCancelDialogCallback(this)).showDialog();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
