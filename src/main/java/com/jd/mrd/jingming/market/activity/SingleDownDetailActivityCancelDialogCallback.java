/*
 * Receives the answer from the cancel-confirmation dialog. OK calls cancleStraightDownActivity
 * with the detail screen's mkid, reached through the listener that created this callback.
 */
package com.jd.mrd.jingming.market.activity;

import com.jd.mrd.jingming.view.dialog.CommonDialog;

class SingleDownDetailActivityCancelDialogCallback implements CommonDialog.DialogCallback {
    final SingleDownDetailActivityCancelClickListener listener;

    SingleDownDetailActivityCancelDialogCallback(SingleDownDetailActivityCancelClickListener singleDownDetailActivityCancelClickListener) {
        this.listener = singleDownDetailActivityCancelClickListener;
    }

    public void onClickOK(String message) {
        this.listener.activity.cancleStraightDownActivity(this.listener.activity.mkid);
    }

    /**
     * Choosing cancel leaves the activity and the screen state unchanged.
     */
    public void onClickCancel() {
    }
}
