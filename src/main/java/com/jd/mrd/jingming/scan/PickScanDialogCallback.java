/*
 * Single-button dialog callback bound to PickScanActivity. Its onClickOK has an empty body, so
 * confirming runs no code here.
 */
package com.jd.mrd.jingming.scan;

import com.jd.mrd.jingming.view.dialog.CommonDialog;

class PickScanDialogCallback implements CommonDialog.DialogSingleCallback {

    final PickScanActivity activity;

    PickScanDialogCallback(PickScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOK() {
    }
}
