/*
 * Opens BindPrinterActivity from ScanActivity, passing the activity's printerNum under the extra
 * key "printerNum". It starts that screen for a result with request code 1001, which
 * ScanActivity's onActivityResult receives when the screen returns.
 */
package com.jd.mrd.jingming.scan;

import android.content.Intent;
import android.view.View;

import com.jd.mrd.jingming.print.BindPrinterActivity;

class ScanBindPrinterListener implements View.OnClickListener {

    final ScanActivity activity;

    ScanBindPrinterListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.mContext, BindPrinterActivity.class);
        intent.putExtra("printerNum",activity.printerNum);
        activity.startActivityForResult(intent, 1001);
    }
}
