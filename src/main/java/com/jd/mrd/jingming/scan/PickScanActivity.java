/*
 * Runs a scan loop for picking. Each barcode goes to a lookup request, a found order id goes on to
 * a picking request, and a dialog reports the outcome while the scanner is armed again for the
 * next code. Scanning continues because every path out of a decode calls scan again, through
 * showResult or through a failed request. refreshflag records that at least one pick succeeded.
 */
package com.jd.mrd.jingming.scan;

import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderPickingResponse;
import com.jd.mrd.jingming.domain.SearchOrderResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.view.dialog.ScanPickDialog;
import com.weltetia.common.service.ServiceProtocol;

import java.util.List;

/**
 * Pick by scanning: each scanned waybill is looked up (orderstatus/getOrderIdByDeliveryNo) and
 * that order is marked picked (orderstatus/packOrder); the result is shown and scanning goes on.
 * 完成 posts RefreshOrderResultEvent when an order was picked, then leaves.
 */
public class PickScanActivity extends BaseActivity {

    boolean isTurnOn = false;
    /**
     * Set true after any successful pick and never cleared in this class.
     */
    boolean refreshflag = false;
    DecoratedBarcodeView barcodeScannerView;
    TextView tv_write;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_scan);
        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        tv_write = (TextView) findViewById(R.id.tv_write);
        findViewById(R.id.imgback).setOnClickListener(new PickScanBackListener(this));
        findViewById(R.id.tv_done).setOnClickListener(new PickScanDoneListener(this));
        tv_write.setOnClickListener(new PickScanTorchListener(this));
        scan();
    }

    /**
     * Arms one decode per call, so each result path must call it again to keep scanning.
     */
    private void scan() {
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

    void onScanned(String code) {
        new JmDataRequestTask<SearchOrderResponse>(mContext).execute(ServiceProtocol.getSearchOrderURL(code),
                SearchOrderResponse.class, new JmDataRequestTask.JmRequestListener<SearchOrderResponse>() {
                    @Override
                    public boolean onSuccess(SearchOrderResponse response) {
                        // Only a reply with a non-null order id leads to picking. A null reply or
                        // a missing result shows the server's msg, or a not-found text when msg is
                        // also null.
                        if (response != null && response.result != null && response.result.orderId != null) {
                            pick(response.result.orderId);
                        } else {
                            showResult(response != null && response.msg != null ? response.msg : "未找到该订单");
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        // A failed lookup arms the scanner again without showing a dialog.
                        scan();
                        return false;
                    }
                });
    }

    private void pick(final String orderId) {
        new JmDataRequestTask<OrderPickingResponse>(mContext).execute(ServiceProtocol.getPickingURL(orderId, ""),
                OrderPickingResponse.class, new JmDataRequestTask.JmRequestListener<OrderPickingResponse>() {
                    @Override
                    public boolean onSuccess(OrderPickingResponse response) {
                        // onSuccess does not inspect the response, so the flag is set whatever the
                        // body holds.
                        refreshflag = true;
                        showResult("订单" + orderId + "拣货完成");
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        // A failed pick also arms scanning again with no dialog.
                        scan();
                        return false;
                    }
                });
    }

    private void showResult(String msg) {
        new ScanPickDialog(mContext, "继续扫描", new PickScanDialogCallback(this)).setTitle(msg).showDialog();
        // scan runs right after the dialog is shown, without waiting for it, so the camera is
        // decoding again while the dialog is up.
        scan();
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
}
