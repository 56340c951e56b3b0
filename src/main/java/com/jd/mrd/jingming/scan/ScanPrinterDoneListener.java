/*
 * Sets ScanActivity's result code from printerNum, then backs out of the screen.
 */
package com.jd.mrd.jingming.scan;

import android.view.View;

class ScanPrinterDoneListener implements View.OnClickListener {

    final ScanActivity activity;

    ScanPrinterDoneListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // printerNum 2 gives 10001, while 0 or any negative count gives 10002. The result is set
        // before onBackPressed so it is in place when the screen closes.
        if(activity.printerNum > 0){
            activity.setResult(10001);
        }else{
            activity.setResult(10002);
        }
        activity.onBackPressed();
    }
}
