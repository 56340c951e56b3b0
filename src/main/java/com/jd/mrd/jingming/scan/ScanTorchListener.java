/*
 * Toggles ScanActivity's scanner torch on each tap by flipping the shared isTurnOn flag. Unlike
 * the order and pick versions, it changes no label text.
 */
package com.jd.mrd.jingming.scan;

import android.view.View;

class ScanTorchListener implements View.OnClickListener {

    final ScanActivity activity;

    ScanTorchListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.isTurnOn){
            activity.isTurnOn = true;
            activity.barcodeScannerView.setTorchOn();
        }else{
            activity.isTurnOn = false;
            activity.barcodeScannerView.setTorchOff();
        }
    }
}
