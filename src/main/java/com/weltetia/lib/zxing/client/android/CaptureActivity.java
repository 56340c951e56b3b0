/*
 * Runs a one-shot barcode scan in a DecoratedBarcodeView and hands the decoded text back before
 * finishing, with a torch toggle and two exit views. onCreate registers the single decode
 * callback, and the camera follows the lifecycle: onResume resumes the view and onPause pauses it.
 */
package com.weltetia.lib.zxing.client.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

import java.util.List;

/**
 * Scans a waybill or bill number and returns it as the extra "scanResult" with result code 1
 * (what OrderDetailActivity's waybill binding waits for). Back returns no data.
 */
public class CaptureActivity extends BaseActivity {
    /**
     * The success code is 1, not RESULT_OK (-1), so a caller must compare against this constant.
     */
    public static final int RESULT_SCANNED = 1;

    /**
     * Torch state is kept here because the view is only told on or off; it starts false, so the
     * first tap turns the torch on.
     */
    private boolean isTurnOn = false;
    private DecoratedBarcodeView barcodeScannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_scan);
        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        final TextView torch = (TextView) findViewById(R.id.tv_write);
        // Both the back image and the exit text go through onBackPressed, the same path as the
        // back key, so neither sets the scan result.
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        torch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, so the branch below and the label both use the new state.
                isTurnOn = !isTurnOn;
                if (isTurnOn) {
                    barcodeScannerView.setTorchOn();
                } else {
                    barcodeScannerView.setTorchOff();
                }
                // The label names the action the next tap will take: turn the flash off while it
                // is on, on while it is off.
                torch.setText(isTurnOn ? "关闭闪光灯" : "打开闪光灯");
            }
        });
        // decodeSingle stops after the first decoded barcode, so this callback runs once and
        // finish closes the screen with the text attached.
        barcodeScannerView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Intent intent = new Intent();
                intent.putExtra("scanResult", result.getText());
                setResult(RESULT_SCANNED, intent);
                finish();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera only runs between resume and pause, so leaving the foreground releases it.
        barcodeScannerView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeScannerView.pause();
    }
}
