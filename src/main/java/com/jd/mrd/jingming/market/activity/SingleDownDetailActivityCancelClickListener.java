/*
 * Handles the cancel button on the straight-down detail screen, whose role depends on isModify. In
 * modify mode it leaves that mode, empties the product list in goodsModifyData, restores the
 * button labels and the store tab style, and reloads goodsList into the list manager. Otherwise it
 * shows a CommonDialog asking for confirmation, and the dialog's OK callback cancels the activity.
 */
package com.jd.mrd.jingming.market.activity;

import android.graphics.Color;
import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SingleDownDetailActivityCancelClickListener implements View.OnClickListener {
    final SingleDownDetailActivity activity;

    SingleDownDetailActivityCancelClickListener(SingleDownDetailActivity singleDownDetailActivity) {
        this.activity = singleDownDetailActivity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.activity.isModify) {
            this.activity.isModify = false;
            // Empties the product list of goodsModifyData, the object the goods click listener
            // serializes when a modification is confirmed.
            this.activity.goodsModifyData.pdt.clear();
            this.activity.txt_activity_store.setBackgroundResource(R.drawable.icon_white_right);
            this.activity.txt_activity_store.setTextColor(Color.parseColor("#cccccc"));
            this.activity.txt_activity_modify.setText("修改活动");
            this.activity.txt_activity_cancle.setText("取消活动");
            this.activity.pullNextListManager.refreshData(this.activity.goodsList);
        } else {
            // The callback keeps a reference to this listener so it can reach the activity and its
            // mkid.
            new CommonDialog(this.activity.mContext, "确定要取消活动吗？", "确定", "取消", new SingleDownDetailActivityCancelDialogCallback(this)).showDialog();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
