/*
 * Confirmation callback for the single-list detail screen's cancel dialog. OK calls
 * cancleFullReduceActivity with the activity's mkid, which it reaches through the parent listener.
 * Cancel leaves everything unchanged.
 */
package com.jd.mrd.jingming.market.activity;

import com.jd.mrd.jingming.view.dialog.CommonDialog;

class FullReductionDetailActivityCancelDialogCallback implements CommonDialog.DialogCallback {
    final FullReductionDetailActivityCancelListener parent;

    FullReductionDetailActivityCancelDialogCallback(FullReductionDetailActivityCancelListener parent) {
        this.parent = parent;
    }

    public void onClickOK(String content) {
        parent.activity.cancleFullReduceActivity(parent.activity.mkid);
    }

    public void onClickCancel() {
    }
}
