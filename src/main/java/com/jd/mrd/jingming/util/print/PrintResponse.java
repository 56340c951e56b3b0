/*
 * Routes a print request for an order or after-sale record to one of three printer paths and
 * reports the result through PrintListener. requestPrint picks the path. If the POS flag is set,
 * it fetches the content and calls doPosPrint, which uses the Telpo printer or the shared
 * PrinterManager. If auto-print equals 1, it checks the Bluetooth connection first and either
 * prints or reports the order to the server. Otherwise it fetches the content and calls
 * doBluetoothPrint. The static printerManager is shared by initPrintManager, destoryPrintManager,
 * doPosPrint and isNopaper.
 */
package com.jd.mrd.jingming.util.print;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.PrintDialogActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.PrintContentResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.print.BuletoothSetupActivity;
import com.jd.mrd.jingming.print.PrinterSettingActivity;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.telpo.tps550.api.printer.Printer;
import com.telpo.tps550.api.system.TPSystem;

import java.util.Set;

/**
 * 打印-判断调用蓝牙或者pos机的打印方法-三种情况
 *
 */
public class PrintResponse {

    /**
     * Null until initPrintManager runs, and reset to null by destoryPrintManager. isNopaper
     * dereferences it without a check, so initPrintManager must have run first.
     */
    private static PrinterManager printerManager;


    /**
     * Builds the content request from the order's oid and the current store id, and passes the
     * same order item on so the listener receives it on success.
     */
    public static void printContent(Context mContext, OrderSearchListResponse.OrderSearchNewItem osi, PrintResponse.PrintListener printlistener) {
        RequestEntity requestEntity = ServiceProtocol.getPrintContentURL(osi.oid, CommonUtil.getStoreId());
        requestPrint(mContext, osi.oid, printlistener, requestEntity, osi);
    }

    /**
     * No order item exists for an after-sale record, so a freshly constructed empty
     * OrderSearchNewItem is passed on. That is what listeners and the auto-print report receive.
     * atyp is only forwarded to the URL builder.
     */
    public static void printAfterSaleContent(Context mContext, String roid, PrintResponse.PrintListener printlistener, int atyp) {
        RequestEntity requestEntity = ServiceProtocol.getPrintAfterContentURL(roid, CommonUtil.getStoreId(), atyp);
        OrderSearchListResponse.OrderSearchNewItem osi = new OrderSearchListResponse.OrderSearchNewItem();
        requestPrint(mContext, roid, printlistener, requestEntity, osi);
    }

    /**
     * 公共打印接口
     *
     * @param mContext
     * @param roid
     * @param printlistener
     * @param requestEntity
     * @param osi
     */
    public static void requestPrint(final Context mContext, final String roid, final PrintListener printlistener, final RequestEntity requestEntity, final OrderSearchListResponse.OrderSearchNewItem osi) {
        //判断是否是pos,是就调用pos打印，否则走下一步
        if (CommonBase.getIsPOSPrint()) {
            // The content is fetched before anything is printed. A fetch failure reaches the
            // caller as printlistener.onFail, and no printing is attempted.
            requsetPrintData(mContext, requestEntity, new PrintRequestListener() {
                @Override
                public void onSuccess(PrintContentResponse response) {
                    doPosPrint(response, printlistener, osi, mContext);
                }

                @Override
                public void onFail() {
                    if (printlistener != null) {
                        printlistener.onFail();
                    }

                }
            });
        } else if (CommonBase.getIsAutoPrint() == 1) {//自动打印，长链接打印
            // The returned instance is discarded; the call is made only for its effect before the
            // static connection check runs.
            BluetoothUtils.getInstance(mContext);
            BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
                @Override
                public void onCallBack(int status) {
                    // Only status 2 leads to fetching and printing. Any other status skips the
                    // fetch and sends the order's oid through autoPrintRequest instead, without
                    // calling printlistener.
                    if (status == 2) {
                        requsetPrintData(mContext, requestEntity, new PrintRequestListener() {
                            @Override
                            public void onSuccess(PrintContentResponse response) {
                                doBluetoothPrint(response, mContext, osi, roid, printlistener);
                            }

                            // In the auto-print path a fetch failure does not call
                            // printlistener.onFail. It posts autoPrintRequest to the UI thread,
                            // and the cast means mContext must be an Activity here.
                            @Override
                            public void onFail() {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        autoPrintRequest(mContext, osi.oid);
                                    }
                                });
                            }
                        });
                    } else {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                autoPrintRequest(mContext, osi.oid);
                            }
                        });
                    }
                }
            });
        } else {//走蓝牙打印机
            // This is the default path when neither the POS flag nor auto-print 1 is set. It is a
            // plain Bluetooth print, and fetch failures go straight to the listener.
            requsetPrintData(mContext, requestEntity, new PrintRequestListener() {
                @Override
                public void onSuccess(PrintContentResponse response) {
                    doBluetoothPrint(response, mContext, osi, roid, printlistener);
                }

                @Override
                public void onFail() {
                    if (printlistener != null) {
                        printlistener.onFail();
                    }
                }
            });
        }

    }

    /**
     * 动态调用打印内容接口
     *
     * @param mContext
     * @param requestEntity
     * @param printRequestListener
     */
    private static void requsetPrintData(final Context mContext, final RequestEntity requestEntity, final PrintRequestListener printRequestListener) {
        // Adapts JmDataRequestTask callbacks to PrintRequestListener. The ErrorMessage is dropped,
        // so callers only learn that the fetch failed, not why. Both callbacks return false.
        JmDataRequestTask<PrintContentResponse> drt = new JmDataRequestTask<PrintContentResponse>(mContext, true);
        drt.execute(requestEntity, PrintContentResponse.class, new JmDataRequestTask.JmRequestListener<PrintContentResponse>() {
            @Override
            public boolean onSuccess(PrintContentResponse response) {
                if (printRequestListener != null) {
                    printRequestListener.onSuccess(response);
                }
                return false;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                if (printRequestListener != null) {
                    printRequestListener.onFail();
                }
                return false;
            }

        });
    }


    /**
     * 调用蓝牙打印机的统一接口
     *
     * @param response
     * @param mContext
     * @param osi
     * @param roid
     * @param printlistener
     */
    private static void doBluetoothPrint(PrintContentResponse response, Context mContext, OrderSearchListResponse.OrderSearchNewItem osi, final String roid, PrintListener printlistener) {
        //是否绑定了打印机
        if (!CommonUtil.getBlueDevice().equals("") && !CommonUtil.getBlueDeviceMAC().equals("")) {
            // A printer counts as usable only when the saved name and MAC are both non-empty, the
            // default adapter is enabled, and a bonded device matches both. Each failed check
            // opens the settings dialog and returns without calling printlistener, so the caller
            // gets neither success nor failure.
            BluetoothAdapter mBluetoothAdapterDD = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapterDD.isEnabled()) {
                Set<BluetoothDevice> devices = mBluetoothAdapterDD.getBondedDevices();
                boolean flag = false;
                for (BluetoothDevice device : devices) {
                    if (device != null && device.getAddress() != null && device.getName() != null) {
                        // Both address and name must match the saved values. Bonded devices with a
                        // null address or name are skipped. On a match, the device and the default
                        // adapter are stored in BluetoothUtils' static fields before printing
                        // starts.
                        if (device.getAddress().equals(CommonUtil.getBlueDeviceMAC()) && device.getName().equals(CommonUtil.getBlueDevice())) {
                            flag = true;
                            BluetoothUtils.bluetoothDevice = device;
                            BluetoothUtils.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            break;
                        } else {
                            flag = false;
                        }
                    }
                }
                if (!flag) {
                    openDialog_Setting(mContext);
                    return;
                }

            } else {
                openDialog_Setting(mContext);
                return;
            }
        } else {
            openDialog_Setting(mContext);
            return;
        }
        // Hands the order item and fetched content to the Bluetooth print manager. On success the
        // listener gets the order item returned by that manager; on failure the int failure type
        // is dropped and only onFail is called.
        DLog.e("JDMD1", "pre printOrderListContent:" + roid);
        //调用蓝牙打印机
        BluetoothPrinterManager.getInstance(mContext).printOrderListContent(osi, response, new BluetoothUtils.BluetoothConnectListener() {
            @Override
            public void onSuccess(OrderSearchListResponse.OrderSearchNewItem order) {
                DLog.e("JDMD1", "printOrderListContent:" + roid);
                if (printlistener != null) {
                    printlistener.onSuccess(order);
                }

            }

            @Override
            public void onFail(int type) {
                if (printlistener != null) {
                    printlistener.onFail();
                }
            }
        });
    }


    /**
     * 调用POS机的打印方法
     *
     * @param response
     * @param printlistener
     * @param osi
     * @param mContext
     */
    private static void doPosPrint(PrintContentResponse response, final PrintListener printlistener, final OrderSearchListResponse.OrderSearchNewItem osi, final Context mContext) {
        // TPSystem.valid() selects the Telpo printer. Otherwise printerManager is used (created
        // here when no screen has created it yet).
        if (TPSystem.valid()) {//调用特普POS机的打印接口
            // Connects only when not already connected, so repeated prints reuse an open
            // connection.
            if (!Printer.isConnected()) {
                Printer.connect();
            }
            // Any failure reported by the Telpo print thread is shown as paper out: the dialog
            // always opens with the 打印机缺纸 title before the listener's onFail runs.
            TelpoPrinterManager.printThread(response, new TelpoPrinterManager.TBcallback() {

                @Override
                public boolean onSuccess() {
                    if (printlistener != null) {
                        printlistener.onSuccess(osi);
                    }
                    return false;
                }

                @Override
                public boolean onFail() {
                    Intent intent = new Intent(mContext, PrintDialogActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("print_title", "打印机缺纸");
                    mContext.startActivity(intent);
                    if (printlistener != null) {
                        printlistener.onFail();
                    }
                    return false;
                }
            });
        } else {//调用微庞POS机的打印接口
            // The return value is false when the printer is still null or a barcode failed to print.
            initPrintManager();
            boolean isOK = printerManager.printOrderListTemplate(response);
            if (isOK) {
                if (printlistener != null) {
                    printlistener.onSuccess(osi);
                }
            } else {
                if (printlistener != null) {
                    printlistener.onFail();
                }
            }
        }
    }

    /**
     * Creates a manager only when none exists. It uses newInstance, which also replaces
     * PrinterManager's own static singleton and starts a new asynchronous SDK init, so the printer
     * is not usable immediately after this returns.
     */
    public static void initPrintManager() {
        /* 初始化 */
        if (printerManager == null) {
            printerManager = PrinterManager.newInstance();
        }
    }

    /**
     * Releases the Weipos service through destroy. Clearing the field lets the next
     * initPrintManager build a fresh manager instead of reusing the destroyed one.
     */
    public static void destoryPrintManager() {
        /* 释放对象 */
        if (printerManager != null) {
            printerManager.destroy();
            printerManager = null;
        }
    }


    /**
     * Shows a non-cancelable single-button dialog. Its width is Constant.width minus 40 times
     * Constant.density; for example, 1080 and 3.0 give 960, and the height is fixed at 300.
     * Pressing the button dismisses the dialog and opens BuletoothSetupActivity.
     */
    public static void openDialog(final Context mContext) {

        final MaterialDialog iphone_dialog = new MaterialDialog(mContext, R.style.Translucent_NoTitle, 1);
        Window win = iphone_dialog.getWindow();
        win.setLayout((int) (Constant.width - 40 * Constant.density), 300);
        iphone_dialog.setCancelable(false);
        iphone_dialog.show();
        iphone_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        iphone_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView alert_cancel = (TextView) iphone_dialog.findViewById(R.id.alert_close);
        TextView alert_title = (TextView) iphone_dialog.findViewById(R.id.alert_title);
        alert_title.setText("请先在打印设置中连接蓝牙打印机");
        alert_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                iphone_dialog.dismiss();
                Intent intent = new Intent(mContext, BuletoothSetupActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The cast requires mContext to be a BaseActivity. Choosing 去设置 opens PrinterSettingActivity,
     * and cancel only closes the dialog.
     */
    public static void openDialog_Setting(final Context mContext) {

        CommonDialog cd = new CommonDialog((BaseActivity) mContext, "你尚未添加打印机，无法进行打印", "去设置", "取消", new CommonDialog.DialogCallback() {
            @Override
            public void onClickOK(String string) {
                Intent intent = new Intent(mContext, PrinterSettingActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void onClickCancel() {
            }
        });
        cd.showDialog();
    }


    /**
     * Registers a listener on the lattice printer through checkPosState, so the result arrives
     * later as an event, not as a return value.
     */
    public static void isNopaper(final Context mContext, PrinterManager.PosStateListener listener) {
        printerManager.checkPosState(mContext, listener);
    }


    /**
     * Results of requestPrint. onSuccess carries the order item: the caller's item, an empty one
     * for after-sale prints, or the one returned by the Bluetooth manager.
     */
    public interface PrintListener {
        void onSuccess(OrderSearchListResponse.OrderSearchNewItem osi);

        void onFail();
    }

    /**
     * Internal result of the content fetch, used to chain the fetch to the chosen printer path.
     */
    public interface PrintRequestListener {
        void onSuccess(PrintContentResponse response);

        void onFail();
    }

    /**
     * A dialog built from R.layout.alert_material. The type passed in is read in onCreate, but
     * every type value, including 1, hides alert_close1 and shows alert_close labeled 确认.
     */
    public static class MaterialDialog extends Dialog {

        private int type;
        private LinearLayout alert_close1;
        private TextView alert_close;

        /**
         * This constructor leaves type at 0, which takes the default branch in onCreate.
         */
        protected MaterialDialog(Context context) {
            super(context);
        }

        public MaterialDialog(Context context, int theme, int type) {
            super(context, theme);
            this.type = type;
        }

        public MaterialDialog(Context context, int Translucent_NoTitle, String title) {
            super(context, Translucent_NoTitle);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.alert_material);
            alert_close1 = (LinearLayout) findViewById(R.id.alert_close1);
            alert_close = (TextView) findViewById(R.id.alert_close);
            switch (type) {
                case 1:
                    alert_close1.setVisibility(View.GONE);
                    alert_close.setVisibility(View.VISIBLE);
                    alert_close.setText("确认");
                    break;
                default:
                    alert_close1.setVisibility(View.GONE);
                    alert_close.setVisibility(View.VISIBLE);
                    alert_close.setText("确认");
                    break;
            }
        }

    }


    /**
     * Posts the order id through setAutoPrintData. Neither outcome is passed to any listener, and
     * both callbacks return false.
     */
    private static void autoPrintRequest(Context mContext, String oid) {
        JmDataRequestTask<BaseHttpResponse> task = new JmDataRequestTask<>(mContext, false);
        RequestEntity requestEntity = ServiceProtocol.setAutoPrintData(oid);
        task.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                if (response != null && response.isOk()) {
                }
                return false;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return false;
            }
        });
    }

}
