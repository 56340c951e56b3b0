/*
 * Toggles the torch of PickScanActivity's scanner view on each tap, flipping the activity's shared
 * isTurnOn flag. It also sets tv_write to name the opposite action, so the label matches the next
 * tap.
 */
package com.jd.mrd.jingming.scan;

import android.view.View;

class PickScanTorchListener implements View.OnClickListener {

    final PickScanActivity activity;

    PickScanTorchListener(PickScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.isTurnOn){
            activity.isTurnOn = true;
            activity.barcodeScannerView.setTorchOn();
            activity.tv_write.setText("关闭闪光灯");
        }else{
            activity.isTurnOn = false;
            activity.barcodeScannerView.setTorchOff();
            activity.tv_write.setText("打开闪光灯");
        }
    }
}
