/*
 * Shows a camera barcode view, waits for one decode and hands its text back to the caller before
 * closing. The view is resumed and paused with the activity's lifecycle, and each of the three
 * click listeners receives this activity.
 */
package com.jd.mrd.jingming.scan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

import java.util.List;

/**
 * Scans one barcode (an order's waybill or a product's code) and returns it to the caller as the
 * extra "scanResult" with RESULT_OK. Back returns no data.
 */
public class OrderScanActivity extends BaseActivity {

    boolean isTurnOn = false;
    DecoratedBarcodeView barcodeScannerView;
    TextView tv_write;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_scan);
        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        tv_write = (TextView) findViewById(R.id.tv_write);
        findViewById(R.id.imgback).setOnClickListener(new OrderScanBackListener(this));
        findViewById(R.id.tv_exit).setOnClickListener(new OrderScanExitListener(this));
        tv_write.setOnClickListener(new OrderScanTorchListener(this));
        // decodeSingle delivers only the first barcode, and it is never armed again here because
        // onScanned closes the screen.
        barcodeScannerView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                onScanned(result.getText());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    /**
     * Package-private so the decode callback can reach it. The text is returned unchanged, with no
     * check for empty content.
     */
    void onScanned(String text) {
        Intent intent = new Intent();
        intent.putExtra("scanResult", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera decodes only while the screen is in front, since onPause stops it again.
        barcodeScannerView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeScannerView.pause();
    }
}
