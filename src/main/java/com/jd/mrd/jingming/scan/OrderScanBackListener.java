/*
 * Click handler that keeps the OrderScanActivity it was built with and routes each tap to that
 * activity's onBackPressed.
 */
package com.jd.mrd.jingming.scan;

import android.view.View;

class OrderScanBackListener implements View.OnClickListener {

    final OrderScanActivity activity;

    OrderScanBackListener(OrderScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
