/*
 * Click handler for OrderScanActivity that acts just like its back listener: each tap calls the
 * activity's onBackPressed.
 */
package com.jd.mrd.jingming.scan;

import android.view.View;

class OrderScanExitListener implements View.OnClickListener {

    final OrderScanActivity activity;

    OrderScanExitListener(OrderScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
