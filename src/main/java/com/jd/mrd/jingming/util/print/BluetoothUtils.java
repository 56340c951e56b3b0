/*
 * Keeps one shared connection to a paired Bluetooth printer and builds print jobs for it as a byte
 * buffer. getInstance picks the paired device, re-running init when the single bonded device has
 * changed. connectDiviceNew opens or reuses a socket through BluetoothConnector and stores its
 * output stream in the static mOutputStream. The printText, printCode and newLine family appends
 * printer command bytes from BluetoothByteTools into printArray, but only while that stream is
 * set; print() then writes the buffer in 200-byte chunks and clears it. Connection state lives in
 * static fields shared by every caller, and isConPrintcheck probes it on a single background
 * thread, reporting numeric codes.
 */
package com.jd.mrd.jingming.util.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jd.mrd.jingming.activity.PrintDialogActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.MaterialUploadUtil;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.DialogTools;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton whose device, adapter, connector and stream are all static, so every caller of
 * getInstance shares one connection. mContext is cast to Activity wherever UI work is posted with
 * runOnUiThread.
 */
public class BluetoothUtils {

    /**
     * Last context passed to getInstance. It is used for dialogs, for starting PrintDialogActivity
     * and for network requests, and clear() sets it to null.
     */
    public static Context mContext;
    /**
     * Output stream of the current socket. Every builder method skips its work while this is null,
     * so nothing is buffered before a connection succeeds.
     */
    public static OutputStream mOutputStream;
    public static boolean flag = false;

    /**
     * Pending print job. Commands and text are appended with byteMerger, and print() sends the
     * whole array and then resets it to null.
     */
    private byte[] printArray;
    static List<BluetoothDevice> DeviceList = new ArrayList<BluetoothDevice>();
    public static BluetoothUtils instance;
    /**
     * Set false when Bluetooth is off (init, isConOtherPrint) or through setSuccess(false); init
     * sets it true once the adapter is on and a device lookup has run.
     */
    public static boolean success = true;
    /**
     * Shared connector for bluetoothDevice. A non-null bluetoothSocket is how
     * getBluetoothConnector and isConPrintcheck recognise an existing connection.
     */
    public static BluetoothConnector bluetoothConnector;
    /**
     * Created lazily by getThreadPool. Because it has a single thread, status probes run one at a
     * time in the order they are submitted.
     */
    public static ExecutorService singleThreadExecutor;
    private static Timer timer = null;
    /**
     * While true, connectDiviceNew shows a non-cancelable loading dialog before it connects.
     */
    public static boolean isflag = true;

    private BluetoothUtils() {
    }

    /**
     * Drops the context reference. The mContext null checks further down then skip dialog and
     * activity work until getInstance supplies a new context.
     */
    public static void clear() {
        mContext = null;
    }

    // plz use this to get threadpool
    public static synchronized ExecutorService getThreadPool() {
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }

        return singleThreadExecutor;
    }

    /**
     * Records the status and closes the underlying socket, logging any close error. Nulling
     * bluetoothSocket afterwards makes the next connectDiviceNew take the path that opens a fresh
     * connection. This expects bluetoothConnector to have been set by an earlier connection
     * attempt.
     */
    public void setSuccess(boolean bbb) {
        success = bbb;
        if (bluetoothConnector.bluetoothSocket != null) {
            try {
                bluetoothConnector.bluetoothSocket.getUnderlyingSocket().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bluetoothConnector.bluetoothSocket = null;
    }

    /**
     * Stores the context on every call and creates the singleton on first use, then checks the
     * cached device. If exactly one device is bonded and its address differs from bluetoothDevice,
     * the cache is dropped; a null device then makes init() choose again. Example: cached A and
     * bonded set {B} resets the cache, and init picks B. With two or more bonded devices, the
     * cached device is kept unchanged.
     */
    public static synchronized BluetoothUtils getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new BluetoothUtils();
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                //配对的设备为1
                if (bondedDevices.size() == 1) {
                    if (bluetoothDevice != null) {
                        if (bluetoothDevice.getAddress().equals(bondedDevices.iterator().next().getAddress())) {
                        } else {//配对的设备地址不一样
                            bluetoothDevice = null;
                        }
                    }
                }
            }
        }
        if (bluetoothDevice == null) {
            init();
        }
        return instance;
    }

    /**
     * Clears the device and re-reads the default adapter. If the adapter is off, it sets success
     * to false and leaves the device null. If nothing is bonded, it returns with success
     * unchanged. Otherwise it takes the first device the bonded set yields and sets success to
     * true. A missing adapter also ends with success true and a null device.
     */
    public static void init() {
        bluetoothDevice = null;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                success = false;
                return;
            } else {
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                if (bondedDevices.size() <= 0) {
                    return;
                } else {
                    // 用迭代，取出第一个配对的蓝牙设备
                    for (BluetoothDevice bd : bondedDevices) {
                        bluetoothDevice = bd;
                        break;
                    }
                }
            }
        }
        success = true;
    }

    /**
     * Marks that a connection attempt has started, optionally shows the loading dialog on the UI
     * thread, then hands off to getBluetoothConnector. The result arrives only through the
     * listener, which may be called on a worker thread.
     */
    public static void connectDiviceNew(final BluetoothConnectListener bluetoothConnectListener) {
        flag = true;
        if (isflag) {
            if (mContext != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogTools.getInstance().showLoadingDialog(mContext, "正在连接打印机，请稍后", false);
                    }
                });
            }
        }

        getBluetoothConnector(bluetoothConnectListener);
    }


    /**
     * Takes one of two paths. If the connector already holds a socket, its output stream is reused
     * synchronously on the caller's thread. Otherwise a new thread calls connect(), which may
     * block. On success, the device name and MAC are saved, onSuccess(null) is called and material
     * info may be uploaded. On failure, the dialog is dismissed and PrintDialogActivity opens with
     * a message tagged [6] to [9], which tells which branch failed.
     */
    private static void getBluetoothConnector(final BluetoothConnectListener bluetoothConnectListener) {
        bluetoothConnector =
                BluetoothConnector.getInstance(bluetoothDevice, bluetoothAdapter);
        if (bluetoothConnector.bluetoothSocket != null) {
            BluetoothConnector.BluetoothSocketWrapper bluetoothSocketWrapper = null;
            try {
                bluetoothSocketWrapper = bluetoothConnector.bluetoothSocket;
                mOutputStream = bluetoothSocketWrapper.getOutputStream();
                // In this reuse branch a null stream reports onFail before the dialog is
                // dismissed, and unlike the other failure branches it does not re-fetch the
                // connector.
                if (mOutputStream == null) {
                    bluetoothConnectListener.onFail(0);
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogTools.getInstance().cancleDialog(mContext);
                            }
                        });
                        Intent intent = new Intent(mContext, PrintDialogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("print_title", "请尝试重启打印机后再打印[6]");
                        mContext.startActivity(intent);
                    }
                } else {
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogTools.getInstance().cancleDialog(mContext);
                            }
                        });
                    }
                    // The device name and MAC are persisted here only after a usable stream has
                    // been obtained. The material check that follows reads the MAC that was just
                    // saved.
                    CommonBase.saveBlueDevice(bluetoothDevice.getName());
                    CommonBase.saveBlueDeviceMAC(bluetoothDevice.getAddress());
                    bluetoothConnectListener.onSuccess(null);
                    if (MaterialUploadUtil.checkMaterIsNeedSend(CommonBase.getBlueDeviceMAC(), mContext)) {
                        sendMaterial(1, CommonBase.getBlueDeviceMAC(), CommonBase.getBlueDevice());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (mContext != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogTools.getInstance().cancleDialog(mContext);
                        }
                    });
                    Intent intent = new Intent(mContext, PrintDialogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("print_title", "请尝试重启打印机后再打印[7]");
                    mContext.startActivity(intent);
                }
                // Re-fetches the connector for the same device and adapter before reporting
                // onFail(0), so the next attempt goes through BluetoothConnector again.
                bluetoothConnector = BluetoothConnector.getInstance(bluetoothDevice, bluetoothAdapter);
                bluetoothConnectListener.onFail(0);
            }
        } else {
            // Connecting can block, so it runs on a new thread. The callbacks below fire on that
            // thread, which is why dialog work is posted with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        bluetoothConnector.setCandidate(0);
                        BluetoothConnector.BluetoothSocketWrapper bluetoothSocketWrapper = null;
                        bluetoothSocketWrapper = bluetoothConnector.connect();

                        mOutputStream = bluetoothSocketWrapper.getOutputStream();

                        if (mOutputStream == null) {

                            if (mContext != null) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogTools.getInstance().cancleDialog(mContext);
                                    }
                                });
                                Intent intent = new Intent(mContext, PrintDialogActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("print_title", "请尝试重启打印机后再打印[8]");
                                mContext.startActivity(intent);
                            }
                            bluetoothConnector = BluetoothConnector.getInstance(bluetoothDevice, bluetoothAdapter);
                            bluetoothConnectListener.onFail(0);
                        } else {
                            CommonBase.saveBlueDevice(bluetoothDevice.getName());
                            CommonBase.saveBlueDeviceMAC(bluetoothDevice.getAddress());
                            // On this path the dialog is dismissed only after onSuccess and the
                            // material check, whereas the reuse path dismisses it first.
                            bluetoothConnectListener.onSuccess(null);
                            if (MaterialUploadUtil.checkMaterIsNeedSend(CommonBase.getBlueDeviceMAC(), mContext)) {
                                sendMaterial(1, CommonBase.getBlueDeviceMAC(), CommonBase.getBlueDevice());
                            }
                            if (mContext != null) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogTools.getInstance().cancleDialog(mContext);
                                    }
                                });

                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (mContext != null) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogTools.getInstance().cancleDialog(mContext);
                                }
                            });
                            Intent intent = new Intent(mContext, PrintDialogActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("print_title", "请尝试重启打印机后再打印[9]");
                            mContext.startActivity(intent);
                        }
                        bluetoothConnector = BluetoothConnector.getInstance(bluetoothDevice, bluetoothAdapter);
                        bluetoothConnectListener.onFail(0);
                    }
                }
            }).start();

        }
    }

    /**
     * Derives a vendor label from substrings of the Bluetooth name; a name that matches neither
     * pattern sends an empty label. The label is posted with the status and with the address
     * passed in as imei. Only a successful response records the upload through saveMaterial. Both
     * callbacks return false.
     */
    public static void sendMaterial(int status, final String imei, String blueDevice) {
        String rn = "";
        if (blueDevice.contains("Gprinter") || blueDevice.contains("JDDJ")) {
            rn = "佳博";
        } else if (blueDevice.contains("Printer001")) {
            rn = "芯烨";
        }

        RequestEntity getdataEntity = ServiceProtocol.getMaterial(status, imei, rn, 0);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(mContext, true);
        drt.execute(getdataEntity, BaseHttpResponse.class,
                new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

                    @Override
                    public boolean onSuccess(BaseHttpResponse response) {
                        MaterialUploadUtil.saveMaterial(imei, mContext);
                        return false;
                    }

                    @Override
                    public boolean onFail(ErrorMessage exception) {
                        return false;
                    }
                });
    }

    /**
     * Inner, non-static receiver. Each broadcast only logs a fixed separator line under the given
     * tag.
     */
    public class PrintBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();

            Log.d("BlueToothTestActivity",
                    "------------------------------------------");
        }
    }

    /**
     * Appends the feed-paper and partial-cut bytes. Like every builder method, it does nothing
     * while no stream is connected.
     */
    public void printEnd() throws IOException {
        if (mOutputStream != null) {
            printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.feedPaperCutPartial());
        }
    }

    /**
     * Appends the line-height setting to the pending job.
     */
    public void initPrint() throws IOException {
        if (mOutputStream != null) {
            printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.setlineheight());
        }
    }

    /**
     * Appends the printer init command. printCode, printBarCode and printQrCode use it after a
     * code to reset formatting.
     */
    public void initPrint_end() throws IOException {
        if (mOutputStream != null) {
            printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.init_printer());
        }
    }

    /**
     * Appends the line-feed bytes for nu lines, as built by nextLine.
     */
    public void newLine(int nu) throws IOException {
        if (mOutputStream != null) {
            printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.nextLine(nu));
        }
    }

    /**
     * Print mode 2 selects a barcode; any other mode selects an image code. All exceptions are
     * swallowed, including GB2312 encoding failures from printText, so a failure leaves whatever
     * bytes were already appended in printArray.
     */
    public void choosePrintType(String codestr) {
        try {
            if (CommonUtil.getPrintMode() == 2) {
                //条码打印
                printBarCode(codestr);
            } else {
                //二维码打印
                printCode(codestr);
            }
        } catch (Exception e) {

        }
    }

    //热敏纸二维码打印
    public void printCode(String codestr) throws IOException {
        // Appends in this order: center, image code, line, init, line, the code as small centered
        // text, line, init. Calling getInstance(mContext) here also re-checks the cached device as
        // a side effect.
        if (mOutputStream != null) {
            printArray = BluetoothByteTools.byteMerger(printArray, getGravity(BluetoothUtils.Gravity.CENTER));
            printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.printImgCode(codestr));
            newLine(1);
            getInstance(mContext).initPrint_end();
            newLine(1);
            //打印商品SKU
            printText(codestr, BluetoothUtils.FontSize.SMALL, BluetoothUtils.Gravity.CENTER, false);
            newLine(1);
            getInstance(mContext).initPrint_end();
        }
    }

    public void printBarCode(String code) throws IOException {
        if (mOutputStream != null) {
            // Same layout as printCode, but it centers with alignCenter directly, uses printCode2,
            // and adds no blank line between the init and the caption.
            printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.alignCenter());
            printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.printCode2(code));
            newLine(1);
            getInstance(mContext).initPrint_end();
            printText(code, BluetoothUtils.FontSize.SMALL, BluetoothUtils.Gravity.CENTER, false);
            newLine(1);
            getInstance(mContext).initPrint_end();
        }

    }

    public void printQrCode(String codestr) throws IOException {
        // Centers and appends the QR command followed by the init command, with no caption or line
        // feeds.
        if (mOutputStream != null) {
            printArray = BluetoothByteTools.byteMerger(printArray, getGravity(BluetoothUtils.Gravity.CENTER));
            printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.printQrCode(codestr));
            getInstance(mContext).initPrint_end();
        }
    }

    public void printText(String text, FontSize fontsize, Gravity gravity, boolean isblod) throws IOException {
        // Wraps each text in its own formatting: size, bold and alignment before it, then size
        // cleared and bold off after it, so size and bold do not carry into the next call;
        // alignment does carry over. The text is encoded as GB2312, and String.getBytes replaces
        // characters outside that set with the charset's replacement byte.
        if (mOutputStream != null) {
            printArray = BluetoothByteTools.byteMerger(printArray, getFontData(fontsize));
            printArray = BluetoothByteTools.byteMerger(printArray, getBlod(isblod));
            printArray = BluetoothByteTools.byteMerger(printArray, getGravity(gravity));
            printArray = BluetoothByteTools.byteMerger(printArray, text.getBytes("gb2312"));
            printArray = BluetoothByteTools.byteMerger(printArray, BluetoothByteTools.clearSizeSet());
            printArray = BluetoothByteTools.byteMerger(printArray, BluetoothUtils.this.getBlod(false));
        }
    }

    public void printLine() throws IOException {
        // Appends a fixed run of dashes, left aligned, followed by one newline. Its width comes
        // from the literal string, not from the paper.
        if (mOutputStream != null) {
            printArray = BluetoothByteTools.byteMerger(printArray, getGravity(Gravity.LEFT));
            printArray = BluetoothByteTools.byteMerger(printArray, "-------------------------------".getBytes("gb2312"));
            getInstance(mContext).newLine(1);
        }
    }

    /**
     * Any value other than CENTER or RIGHT, including null, falls back to left alignment.
     */
    private byte[] getGravity(Gravity gravity) {
        byte[] returndata;
        if (gravity == Gravity.LEFT) {
            returndata = BluetoothByteTools.alignLeft();
        } else if (gravity == Gravity.CENTER) {
            returndata = BluetoothByteTools.alignCenter();
        } else if (gravity == Gravity.RIGHT) {
            returndata = BluetoothByteTools.alignRight();
        } else {
            returndata = BluetoothByteTools.alignLeft();
        }
        return returndata;
    }

    private byte[] getBlod(boolean isblod) {
        byte[] returndata = null;
        if (isblod) {
            returndata = BluetoothByteTools.boldOn();
        } else {
            returndata = BluetoothByteTools.boldOff();
        }
        return returndata;
    }

    /**
     * Maps BIG, MID and SMALL to the size factors 3, 2 and 1 for fontSizeSetBig; null falls back
     * to 1.
     */
    private byte[] getFontData(FontSize fontsize) {
        byte[] returndata;
        if (fontsize == FontSize.BIG) {
            returndata = BluetoothByteTools.fontSizeSetBig(3);
        } else if (fontsize == FontSize.MID) {
            returndata = BluetoothByteTools.fontSizeSetBig(2);
        } else if (fontsize == FontSize.SMALL) {
            returndata = BluetoothByteTools.fontSizeSetBig(1);
        } else {
            returndata = BluetoothByteTools.fontSizeSetBig(1);
        }
        return returndata;
    }

    /**
     * Runs on the single-thread pool and reports through onCallBack on that thread. The codes are:
     * 5, adapter missing or off; 4, nothing bonded or no chosen device; 0, no connector yet; 1,
     * connector without a socket; 2, a one-byte probe write and flush succeeded; 3, socket not
     * connected or write failed. The probe sends one zero byte to the printer.
     */
    @SuppressLint("NewApi")
    public static void isConPrintcheck(final ConnectListener connectListener) {
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    //手机不支持
                    connectListener.onCallBack(5);
                    return;
                }
                if (!bluetoothAdapter.isEnabled()) {
                    //蓝牙未开启
                    connectListener.onCallBack(5);
                    return;
                }
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                if (bondedDevices.size() <= 0) {
                    //设备未配对
                    connectListener.onCallBack(4);
                    return;
                }
                if (bluetoothDevice == null) {
                    //配对设备为null
                    connectListener.onCallBack(4);
                    return;
                }
                if (bluetoothConnector != null) {
                    if (bluetoothConnector.bluetoothSocket != null) {
                        // mmOutStream is static, so it is reset before each probe. An exception
                        // before the stream is obtained leaves it null, which reports 3.
                        mmOutStream = null;
                        try {
                            mmOutStream = bluetoothConnector.bluetoothSocket.getUnderlyingSocket().getOutputStream();
                            if (!bluetoothConnector.bluetoothSocket.getUnderlyingSocket().isConnected()) {
                                mmOutStream = null;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        byte[] buffer = new byte[1];
                        try {
                            if (mmOutStream != null) {
                                mmOutStream.write(buffer);
                                mmOutStream.flush();
                                //已连接上
                                connectListener.onCallBack(2);
                            } else {
                                connectListener.onCallBack(3);
                            }
                        } catch (Exception dd) {
                            //蓝牙已断开
                            dd.printStackTrace();
                            connectListener.onCallBack(3);
                        }
                    } else {
                        //蓝牙设备意外断开
                        connectListener.onCallBack(1);
                    }
                } else {
                    //其他情况
                    connectListener.onCallBack(0);
                }
            }
        });

    }

    /**
     * bluetoothDevice is chosen by init and kept by getInstance. Both fields are also reassigned
     * by isConOtherPrint and init whenever they re-read the default adapter.
     */
    public static BluetoothAdapter bluetoothAdapter;
    public static BluetoothDevice bluetoothDevice;
    private static OutputStream mmOutStream;

    //判断是否连接的是其余打印机
    public static boolean isConOtherPrint() {
        // Counts bonded devices whose major class is UNCATEGORIZED and returns true only when more
        // than one is found. Example: two uncategorized devices and one phone give a count of 2,
        // so it returns true. With Bluetooth off, it opens PrintDialogActivity asking the user to
        // turn it on, sets success to false and returns false.
        int countprinter = 0;
        boolean isIncident = false;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return isIncident;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(mContext, PrintDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("print_title", "请先打开蓝牙进行配对");
            mContext.startActivity(intent);
            success = false;
        } else {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices.size() <= 0) {
            } else {
                // 统计已配对的未分类设备数量
                for (BluetoothDevice bd : bondedDevices) {
                    if (bd.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED) {
                        countprinter++;
                    }
                }

                if (countprinter > 1) {
                    isIncident = true;
                } else {
                    isIncident = false;
                }

            }
        }
        return isIncident;
    }


    public interface BluetoothConnectStateListener {
        void onSuccess();

        void onFail(int typefail);
    }

    /**
     * Result of connectDiviceNew. In this class, onSuccess always receives null and onFail always
     * receives 0.
     */
    public interface BluetoothConnectListener {
        void onSuccess(OrderSearchListResponse.OrderSearchNewItem errortdata);

        void onFail(int typefail);
    }

    /**
     * Receives the status codes from isConPrintcheck.
     */
    public interface ConnectListener {
        void onCallBack(int type);
    }

    /**
     * Splits the job into ceil(length/200) chunks and writes and flushes each one. Example: 450
     * bytes gives 450/200 = 2 with remainder 50, so 3 chunks; the last chunk's length is 450 − 400
     * = 50. printArray is cleared in finally, so a failed write drops the rest of the job instead
     * of resending it.
     */
    public void print() {
        if (mOutputStream != null && printArray != null) {
            try {
                //每份200字节
                int num = 200;
                int forC = 0;
                if (printArray.length % num == 0) {
                    forC = printArray.length / num;
                } else {
                    forC = printArray.length / num + 1;
                }
                int hasprintlenth = 0;
                for (int a = 0; a < forC; a++) {
                    int arraylenth = 0;
                    if (a == forC - 1) {
                        arraylenth = printArray.length - hasprintlenth;
                    } else {
                        arraylenth = num;
                    }
                    byte[] newprintArray = new byte[arraylenth];
                    System.arraycopy(printArray, hasprintlenth, newprintArray, 0, arraylenth);
                    mOutputStream.write(newprintArray);
                    mOutputStream.flush();
                    hasprintlenth += num;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                printArray = null;
            }
        }
    }

    /**
     * Alignment accepted by printText and getGravity.
     */
    public enum Gravity {
        LEFT, CENTER, RIGHT
    }

    /**
     * Text size accepted by printText and mapped by getFontData.
     */
    public enum FontSize {
        BIG, MID, SMALL
    }
}
