/*
 * Prints order receipts and a test page on a Bluetooth printer through BluetoothUtils. One shared
 * manager is kept, and each getInstance call swaps in the caller's context. A print request asks
 * BluetoothUtils to connect and passes it a listener. Once connected, that listener fills the
 * printer buffer and sends it. For orders, each copy adds its own init, content, feed and end
 * block to the buffer, and one print() call sends them all. The caller's listener then hears
 * onSuccess with the order, or onFail. Each receipt item becomes text, a barcode, a QR code or a
 * rule, according to its style's tp.
 */
package com.jd.mrd.jingming.util.print;

import android.content.Context;

import com.jd.mrd.jingming.domain.PrintContentResponse;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.util.CommonBase;
import com.weltetia.common.test.DLog;

import java.io.IOException;

/**
 * Prints on the Bluetooth receipt printer: connects through BluetoothUtils, builds the job in its
 * buffer (text, barcodes, rules) and sends it.
 */
public class BluetoothPrinterManager {

    /**
     * The single shared manager; the listeners read mContext from it, so they use whichever
     * context the latest getInstance call set.
     */
    private static BluetoothPrinterManager instance;
    private Context mContext;

    private BluetoothPrinterManager() {
    }

    public static synchronized BluetoothPrinterManager getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothPrinterManager();
        }
        // Runs even when the instance already exists, so the most recent caller's context always
        // wins.
        instance.mContext = context;
        return instance;
    }

    /** Connects and prints a short test page. */
    public void printTest() {
        // BluetoothUtils.getInstance is called with the context before the static connect call,
        // and its result is not kept.
        BluetoothUtils.getInstance(mContext);
        BluetoothUtils.connectDiviceNew(new TestListener());
    }

    /**
     * Connects and prints the receipt lines of response, as many copies as the store prints
     * (CommonBase.getPrintNum()); listener hears of the order osi on success.
     */
    public void printOrderListContent(OrderSearchListResponse.OrderSearchNewItem osi, PrintContentResponse response,
                                      BluetoothUtils.BluetoothConnectListener listener) {
        BluetoothUtils.getInstance(mContext);
        BluetoothUtils.connectDiviceNew(new OrderListener(osi, response, listener));
    }

    private class TestListener implements BluetoothUtils.BluetoothConnectListener {
        @Override
        public void onSuccess(OrderSearchListResponse.OrderSearchNewItem errortdata) {
            BluetoothUtils utils = BluetoothUtils.getInstance(mContext);
            try {
                // The same sequence each order copy uses: initPrint_end, initPrint, content, four
                // feed lines, printEnd, and finally print() to send.
                utils.initPrint_end();
                utils.initPrint();
                utils.printText("打印成功！", BluetoothUtils.FontSize.BIG, BluetoothUtils.Gravity.CENTER, false);
                utils.newLine(4);
                utils.printEnd();
                utils.print();
            } catch (IOException e) {
                // A failed test print is only logged, since no caller listener exists to tell.
                DLog.e("BluetoothPrinterManager", "printTest: " + e.getMessage());
            }
        }

        /**
         * Connection failures for the test page are ignored.
         */
        @Override
        public void onFail(int typefail) {
        }
    }

    /**
     * Passes the connect outcome on to the caller's listener once the order has been printed.
     */
    private class OrderListener implements BluetoothUtils.BluetoothConnectListener {
        private final OrderSearchListResponse.OrderSearchNewItem osi;
        private final PrintContentResponse response;
        private final BluetoothUtils.BluetoothConnectListener listener;

        OrderListener(OrderSearchListResponse.OrderSearchNewItem osi, PrintContentResponse response,
                      BluetoothUtils.BluetoothConnectListener listener) {
            this.osi = osi;
            this.response = response;
            this.listener = listener;
        }

        @Override
        public void onSuccess(OrderSearchListResponse.OrderSearchNewItem errortdata) {
            BluetoothUtils utils = BluetoothUtils.getInstance(mContext);
            try {
                // Prints at least one copy, even when getPrintNum() is 0 or negative. For example,
                // 3 puts three complete blocks into one buffer.
                int copies = Math.max(CommonBase.getPrintNum(), 1);
                for (int c = 0; c < copies; c++) {
                    utils.initPrint_end();
                    utils.initPrint();
                    // A null response or result list still prints a receipt for each copy that
                    // holds only the four feed lines.
                    if (response != null && response.result != null) {
                        for (PrintContentResponse.PrintItem item : response.result) {
                            printItem(utils, item);
                        }
                    }
                    utils.newLine(4);
                    utils.printEnd();
                }
                // A single send covers every copy. An IOException in any copy, or in the send,
                // skips onSuccess entirely.
                utils.print();
            } catch (IOException e) {
                DLog.e("BluetoothPrinterManager", "print: " + e.getMessage());
                if (listener != null) {
                    // An IOException while building or sending the job is reported as code 1.
                    listener.onFail(1);
                }
                return;
            }
            if (listener != null) {
                // Reports the osi given at construction, not the item the connect callback passed
                // in.
                listener.onSuccess(osi);
            }
        }

        @Override
        public void onFail(int typefail) {
            // Connection failures are forwarded with their code unchanged.
            if (listener != null) {
                listener.onFail(typefail);
            }
        }
    }

    /** tp 1 text (fs 1/2/other small/mid/big, gy 1/2/other left/centre/right, st 1 normal else bold), 2 barcode, 4 QR code, else a rule. */
    private void printItem(BluetoothUtils utils, PrintContentResponse.PrintItem item) throws IOException {
        // An item without a style is skipped entirely, even when it would have been a rule.
        if (item == null || item.sy == null) {
            return;
        }
        // A null con is treated as empty text.
        String con = item.con == null ? "" : item.con;
        switch (item.sy.tp) {
            case 1:
                // Empty text prints nothing, not even its newline.
                if (con.length() == 0) {
                    return;
                }
                // fs 1 gives SMALL and fs 2 gives MID; any other value, such as 0 or 3, gives BIG.
                BluetoothUtils.FontSize size = item.sy.fs == 1 ? BluetoothUtils.FontSize.SMALL
                        : item.sy.fs == 2 ? BluetoothUtils.FontSize.MID : BluetoothUtils.FontSize.BIG;
                BluetoothUtils.Gravity gravity = item.sy.gy == 1 ? BluetoothUtils.Gravity.LEFT
                        : item.sy.gy == 2 ? BluetoothUtils.Gravity.CENTER : BluetoothUtils.Gravity.RIGHT;
                // The last argument is true for any st other than 1.
                utils.printText(con, size, gravity, item.sy.st != 1);
                utils.newLine(1);
                break;
            case 2:
                if (con.length() > 0) {
                    // Barcode content goes through choosePrintType, with no newline added
                    // afterwards.
                    utils.choosePrintType(con);
                }
                break;
            case 4:
                if (con.length() > 0) {
                    utils.printQrCode(con);
                    utils.newLine(1);
                }
                break;
            default:
                // Any other tp, including 3, prints a rule whatever its con.
                utils.printLine();
                break;
        }
    }
}
