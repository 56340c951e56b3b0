/*
 * Handles the second action button of the two-list detail screen, and what it does depends on the
 * activity's isModify flag. In modify mode it backs out: the store manager's pending edits are
 * cancelled, both tab buttons are re-enabled and restyled, and the labels go back to "modify
 * activity" and "cancel activity". Otherwise it opens a confirmation dialog, and the cancellation
 * itself happens in that dialog's OK callback.
 */
package com.jd.mrd.jingming.market.activity;

import android.graphics.Color;
import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FullReductionDetailActivity1GoodsCancelListener implements View.OnClickListener {
    final FullReductionDetailActivity1 activity;

    FullReductionDetailActivity1GoodsCancelListener(FullReductionDetailActivity1 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // This undoes what the store-modify listener set up, and isModify is cleared first so the
        // next click on either button takes the normal path.
        if (activity.isModify) {
            activity.isModify = false;
            activity.storeManager.cancel();
            activity.storeManager.goods.setEnabled(true);
            activity.goodsManager.stores.setEnabled(true);
            activity.storeManager.goods.setBackgroundResource(R.drawable.icon_white_right);
            activity.storeManager.goods.setTextColor(Color.parseColor("#999999"));
            activity.txt_activity_modify.setText("修改活动");
            activity.txt_activity_cancle.setText("取消活动");
        } else {
            // The callback gets this listener so it can reach the activity and its mkid when OK is
            // pressed.
            new CommonDialog(activity.mContext, "确定要取消活动吗？", "确定", "取消", new FullReductionDetailActivity1GoodsCancelDialogCallback(this)).showDialog();
        }
        NBSEventTraceEngine.onClickEventExit();

    }
}
