/*
 * Toggles the torch of OrderScanActivity's scanner view on each tap, using the activity's isTurnOn
 * field as shared state. It sets tv_write to name the opposite action, so the label always offers
 * the next toggle.
 */
package com.jd.mrd.jingming.scan;

import android.view.View;

class OrderScanTorchListener implements View.OnClickListener {

    final OrderScanActivity activity;

    OrderScanTorchListener(OrderScanActivity activity) {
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
