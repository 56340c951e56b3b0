/*
 * Scans a printer serial number, asks PrintRequests to bind it, and on success opens the printer
 * detail screen with the new running count. A rejected bind arms the scanner again, so scanning
 * continues until one bind succeeds. After that no decode is armed, and when the detail screen
 * returns, whatever its result, this screen reports 10001 and closes. A RESULT_OK reply to request
 * 1001 does the same.
 */
package com.jd.mrd.jingming.scan;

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
import com.jd.mrd.jingming.print.PrintRequests;
import com.jd.mrd.jingming.print.PrinterDetailActivity;

import java.util.List;

/**
 * Scans a cloud printer's SN (capture screen of the auto-print list) and binds it; the SN can also
 * be typed (BindPrinterActivity). Returns 10001 once a printer is bound, else as ScanPrinterDoneListener says.
 */
public class ScanActivity extends BaseActivity {

    /**
     * Count of printers already bound, taken from the caller's extra and 0 when it is absent. It
     * rises by one for each successful bind.
     */
    int printerNum;
    boolean isTurnOn = false;
    DecoratedBarcodeView barcodeScannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        printerNum = getIntent().getIntExtra("printerNum", 0);
        ((TextView) findViewById(R.id.title_txt)).setText("扫描打印机SN");
        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.txt_torch).setOnClickListener(new ScanTorchListener(this));
        findViewById(R.id.txt_input_sn).setOnClickListener(new ScanBindPrinterListener(this));
        findViewById(R.id.txt_done).setOnClickListener(new ScanPrinterDoneListener(this));
        findViewById(R.id.img_help).setOnClickListener(new ScanRequestListener(this));
        scan();
    }

    /**
     * One decode per call. bind calls it again after a failed bind.
     */
    private void scan() {
        barcodeScannerView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                bind(result.getText());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    private void bind(final String sn) {
        PrintRequests.bind(mContext, sn, new PrintRequests.Result<Boolean>() {
            @Override
            public void onDone(Boolean ok) {
                if (!ok) {
                    scan();
                    return;
                }
                // The count is raised before it is sent. With 0 from the caller, the first bound
                // printer goes out as number 1 with isFirst true. With 2, it goes out as 3 with
                // isFirst false.
                printerNum++;
                Intent intent = new Intent(mContext, PrinterDetailActivity.class);
                intent.putExtra("sn", sn);
                intent.putExtra("printerNum", printerNum);
                intent.putExtra("isFirst", printerNum == 1);
                startActivityForResult(intent, 1002);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 ends this screen on any result code, cancel included. Request 1001 ends it
        // only on RESULT_OK.
        if ((requestCode == 1001 && resultCode == RESULT_OK) || requestCode == 1002) {
            setResult(10001);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeScannerView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeScannerView.pause();
    }

    void requestUrl() {
        PrintRequests.openPrintHelp(mContext);
    }
}
