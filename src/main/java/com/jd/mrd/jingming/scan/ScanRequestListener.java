/*
 * Click handler that forwards each tap to ScanActivity's requestUrl and holds no state of its own.
 */
package com.jd.mrd.jingming.scan;

import android.view.View;

class ScanRequestListener implements View.OnClickListener {

    final ScanActivity activity;

    ScanRequestListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestUrl();
    }
}
