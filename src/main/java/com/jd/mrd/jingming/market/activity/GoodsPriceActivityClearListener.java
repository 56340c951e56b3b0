/*
 * Clear-all button handler for the price screen. It only opens a confirmation dialog, and the
 * prices are reset later by that dialog's OK callback, which receives this listener so it can
 * reach the activity's list and adapter.
 */
package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsPriceActivityClearListener implements View.OnClickListener {
    final GoodsPriceActivity activity;

    GoodsPriceActivityClearListener(GoodsPriceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        new CommonDialog(activity.mContext, "确定要清空所有价格吗？", "确定", "取消", new GoodsPriceActivityClearDialogCallback(this)).showDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
