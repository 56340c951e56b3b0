/*
 * Confirmation callback for the goods-side cancel dialog. Pressing OK reaches the activity through
 * the parent listener and calls its cancel with 1, 1, an empty list and the activity's mkid.
 * Cancel does nothing.
 */
package com.jd.mrd.jingming.market.activity;

import com.jd.mrd.jingming.view.dialog.CommonDialog;

class FullReductionDetailActivity1GoodsCancelDialogCallback implements CommonDialog.DialogCallback {
    final FullReductionDetailActivity1GoodsCancelListener parent;

    FullReductionDetailActivity1GoodsCancelDialogCallback(FullReductionDetailActivity1GoodsCancelListener parent) {
        this.parent = parent;
    }

    public void onClickOK(String content) {
        parent.activity.cancel(1, 1, "", parent.activity.mkid);
    }

    public void onClickCancel() {
    }
}
