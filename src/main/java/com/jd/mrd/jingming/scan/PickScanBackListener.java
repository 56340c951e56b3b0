/*
 * Click handler that keeps the PickScanActivity it was built with and routes each tap to
 * onBackPressed.
 */
package com.jd.mrd.jingming.scan;

import android.view.View;

class PickScanBackListener implements View.OnClickListener {

    final PickScanActivity activity;

    PickScanBackListener(PickScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
