/*
 * Wraps the Weipos SDK printer for receipt output on POS devices. Creating an instance starts an
 * asynchronous SDK init that later opens a text/image Printer and a LatticePrinter. Until then,
 * the print methods find printer null, show a toast and return false. printOrderListTemplate runs
 * printRequest over server-supplied lines, printing text, a barcode, a QR code or a separator
 * depending on each line's style. It then feeds blank lines. checkPosState registers a lattice
 * event listener whose codes getPrintErrorInfo turns into messages.
 */
package com.jd.mrd.jingming.util.print;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import cn.salesuite.saf.log.L;
import cn.salesuite.saf.utils.StringUtils;
import cn.zenvavan.pos.sdk.IPrint;
import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.Printer;
import cn.zenvavan.pos.sdk.Weipos;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.google.zxing.WriterException;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.GoodsItem;
import com.jd.mrd.jingming.domain.PrintContentResponse;
import com.jd.mrd.jingming.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class PrinterManager {
    private static PrinterManager instance = null;
    /**
     * Static, so each new instance's onInitOk overwrites it for all instances. Static checkState
     * uses it too.
     */
    private static LatticePrinter latticeprinter = null;
    private Printer printer = null;
    /**
     * Reset at the start of every printRequest and set to true only when a barcode cannot be
     * encoded. printOrderListTemplate reads it to decide its return value.
     */
    private boolean printFailed = false;

    /**
     * Styling for the current text line, reassigned from that line's style on every text item in
     * printRequest.
     */
    private Printer.FontSize fontsize;
    private Printer.FontStyle frontstyle;
    private IPrint.Gravity gravity;

    public static final int largeSize = 24;
    public static final int mediumSize = 32;
    public static final int extralargeSize = 16;
    public static final int smallSize = 48;

    public static PrinterManager getInstance() {
        if (instance == null) {
            instance = new PrinterManager();
        }
        return instance;
    }

    /**
     * Always builds a new instance and replaces the singleton, so every call runs the SDK init
     * again.
     */
    public static PrinterManager newInstance() {
        instance = new PrinterManager();
        return instance;
    }

    private PrinterManager() {
        this.init();
    }

    private void init() {
        // Initialization is asynchronous. printer and latticeprinter stay null until onInitOk
        // runs, and stay null if opening them throws, since that exception is only logged.
        WeiposImpl.as().init(JMApp.getInstance(), new Weipos.OnInitListener() {
            @Override
            public void onInitOk() {
                String deviceInfo = WeiposImpl.as().getDeviceInfo();
                System.out.println("deviceInfo ------------------ " + deviceInfo);
                try {
                    // The printer is opened before the lattice printer. If openPrinter throws,
                    // latticeprinter is not opened either, and both stay as they were.
                    printer = WeiposImpl.as().openPrinter();
                    latticeprinter = WeiposImpl.as().openLatticePrinter();
                } catch (Exception e) {
                    L.e("init", e);
                }
            }

            @Override
            public void onError(String message) {
                L.d("message", message);
            }

            @Override
            public void onDestroy() {

            }
        });
    }

    /**
     * Prints a centered line. Returns false when the printer is not ready yet or a print call
     * throws.
     */
    public boolean printTest(Context context) {
        if (printer == null) {
            CommonUtil.showToast(JMApp.getInstance(),
                    "使用微pos终端设备,打印异常，请杀死进程就恢复打印小票哦！", false);
            return false;
        } else {
            try {
                printer.startNewLine();
                printer.printText("打印成功！", Printer.FontFamily.SONG, Printer.FontSize.EXTRALARGE,
                        Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
                showPrintFail("打印失败!", false);
                return false;
            }
        }

        return true;

    }

    /**
     * Returns false when the printer is not ready or printRequest failed on a barcode. Otherwise
     * it feeds 10 blank lines and returns true. Exceptions other than WriterException from printer
     * calls are not caught here and reach the caller.
     */
    public boolean printOrderListTemplate(PrintContentResponse response) {
        if (printer == null) {
            CommonUtil.showToast(JMApp.getInstance(),
                    "使用微pos终端设备,打印异常，请杀死进程就恢复打印小票哦！", false);
            return false;
        } else {
            printer.startNewLine();
            printRequest(response);
            if (printFailed) {
                return false;
            }
        }
        printEnd(10);
        return true;

    }

    /**
     * Maps lattice printer event codes to messages. Codes 3 and 5 leave an empty string, which
     * checkPosState treats as success. Any unlisted code falls through to the connection-failure
     * text. For example, 1 gives 打印机缺纸 and 3 gives an empty string.
     */
    public static String getPrintErrorInfo(int what) {
        String msg = "";
        switch (what) {
            case 0:
                msg = "打印机未知错误";
                break;
            case 1:
                msg = "打印机缺纸";
                break;
            case 2:
                msg = "打印机卡纸";
                break;
            case 3:

                break;
            case 4:
                msg = "打印机高温";
                break;
            case 5:

                break;
            case 6:
                msg = "连接打印机失败";
                break;
            default:
                msg = "连接打印机失败";
        }
        return msg;
    }

    public interface PosStateListener {
        void onSuccess(String msg);

        void onFail(String msg);
    }

    /**
     * Replaces any listener set before. It requires latticeprinter to be open, so the SDK init
     * must have finished. Events are posted to the UI thread through mContext, which must be an
     * Activity. A non-empty message goes to onFail and an empty one to onSuccess.
     */
    public void checkPosState(final Context mContext, final PosStateListener listener) {

        latticeprinter.setOnEventListener(new IPrint.OnEventListener() {

            @Override
            public void onEvent(final int what, final String error) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = getPrintErrorInfo(what);
                        if (msg != null && msg.length() >= 1) {
                            listener.onFail(msg);
                        } else {
                            listener.onSuccess(msg);
                        }
                    }
                });
            }
        });
    }


    /**
     * Each line's style decides the output. For tp 1 (text): fs 1 or 2 gives MEDIUM, otherwise
     * EXTRALARGE; gy 1 gives LEFT, 2 CENTER, otherwise RIGHT; st 1 gives NORMAL, otherwise BOLD.
     * For example, fs 3, gy 2, st 2 prints extra-large, centered and bold. tp 2 prints a barcode
     * image with its text below, tp 4 prints a 256-size QR code, and any other tp prints a dashed
     * line.
     */
    public void printRequest(PrintContentResponse response) {
        printFailed = false;
        try {
            // Before the content, an empty bold line is sent to the lattice printer and submitted,
            // if it is open.
            checkState();
            // A null or empty result prints nothing and leaves printFailed false, so the caller
            // still feeds lines and reports success.
            if (response.result != null && response.result.size() > 0) {
                for (int i = 0; i < response.result.size(); i++) {
                    if (response.result.get(i).sy.tp == 1) {
                        if (response.result.get(i).sy.fs == 1
                                || response.result.get(i).sy.fs == 2) {
                            fontsize = Printer.FontSize.MEDIUM;
                        } else {
                            fontsize = Printer.FontSize.EXTRALARGE;
                        }
                        if (response.result.get(i).sy.gy == 1) {
                            gravity = IPrint.Gravity.LEFT;
                        } else if (response.result.get(i).sy.gy == 2) {
                            gravity = IPrint.Gravity.CENTER;
                        } else {
                            gravity = IPrint.Gravity.RIGHT;
                        }
                        if (response.result.get(i).sy.st == 1) {
                            frontstyle = Printer.FontStyle.NORMAL;
                        } else {
                            frontstyle = Printer.FontStyle.BOLD;
                        }
                        // Text lines with null or empty content are skipped, but their style is
                        // still computed.
                        if (response.result.get(i).con != null && !"".equals(response.result.get(i).con)) {
                            printer.printText(response.result.get(i).con.toString(), Printer.FontFamily.SONG,
                                    fontsize, frontstyle, gravity);
                        }
                    } else if (response.result.get(i).sy.tp == 2) {
                        Bitmap bitmap = null;
                        if (StringUtils.isNotEmpty(response.result.get(i).con)) {
                            bitmap = BluetoothByteTools.createOneDCode(response.result.get(i).con);
                            printer.printImage(bitmap2Bytes(bitmap),
                                    IPrint.Gravity.CENTER);
                            printer.printText(response.result.get(i).con,
                                    Printer.FontFamily.SONG, Printer.FontSize.SMALL,
                                    Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
                        }
                        // The bitmap can be recycled here because printImage received PNG bytes,
                        // not the bitmap. An empty barcode content leaves the bitmap null and
                        // prints nothing.
                        if (null != bitmap) {
                            bitmap.recycle();
                        }
                    } else if (response.result.get(i).sy.tp == 4) {
                        printer.printQrCode(response.result.get(i).con, 256, IPrint.Gravity.CENTER);
                    } else {
                        printer.printText("---------------------", Printer.FontFamily.SONG,
                                Printer.FontSize.LARGE, Printer.FontStyle.NORMAL, IPrint.Gravity.LEFT);
                    }
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
            printFailed = true;
            showPrintFail("打印失败!", false);
        }

    }

    /**
     * Does nothing when the lattice printer has not been opened.
     */
    public static void checkState() {
        if (latticeprinter != null) {
            latticeprinter.printText("", LatticePrinter.FontFamily.SONG, LatticePrinter.FontSize.SMALL,
                    LatticePrinter.FontStyle.BOLD);
            latticeprinter.submitPrint();
        }
    }

    /**
     * Numbers only non-null items. For example, items a, null, b print as 1 . a and 2 . b. A null
     * or empty list prints no heading but still feeds 5 lines.
     */
    public void printGoodsTemplate(List<GoodsItem> goods) {
        L.d("printGoodsTemplate");
        if (this.printer == null) {
            CommonUtil.showToast(JMApp.getInstance(),
                    "只有使用微pos终端的设备\n才可以打印小票哦！", false);
            return;
        }

        try {
            if (goods != null && goods.isEmpty() == false) {

                printer.printText("缺货商品", Printer.FontFamily.SONG, Printer.FontSize.EXTRALARGE,
                        Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);

                int num = 0;
                for (final GoodsItem goodsItem : goods) {
                    if (goodsItem != null) {
                        num++;
                        printer.printText(num + " . " + goodsItem.sid, Printer.FontFamily.SONG,
                                Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);

                    }
                }
            }
            printEnd(5);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("printGoodsTemplate", e);
            showPrintFail("打印失败!", false);
        }
    }

    /**
     * Feeds lineNum blank lines so the printed content clears the paper cutter.
     */
    private void printEnd(int lineNum) {
        for (int i = 0; i < lineNum; i++) {
            printer.startNewLine();
        }
    }

    public void destroy() {
        WeiposImpl.as().destroy();
    }

    /**
     * Encodes as PNG, where the quality value 100 has no effect because PNG is lossless.
     */
    private byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Recursively breaks res into 10-character lines appended to builder. For example, 23
     * characters become 10, a newline, 10, a newline, then 3. Text already in builder stays in
     * front.
     */
    public String getAddressOrRemarks(StringBuilder builder, String res) {
        int max = 10;
        if (res.length() <= max) {
            builder.append(res);
            return builder.toString();
        }
        String insert = res.substring(0, max);
        builder.append(insert).append("\n");
        return getAddressOrRemarks(builder, res.substring(max));
    }

    /**
     * Strings longer than 14 characters are split after the 14th, and the character at index 14 is
     * dropped. For example, AAAAAAAAAAAAAA BBBBB becomes AAAAAAAAAAAAAA, a newline, then BBBBB.
     */
    public String getTimeFormat(String timeStr) {
        if (timeStr.length() > 14) {
            StringBuilder builder = new StringBuilder();
            String insert = timeStr.substring(0, 14);
            builder.append(insert).append("\n").append(timeStr.substring(15, timeStr.length()));
            return builder.toString();
        }
        return timeStr;
    }

    public void showPrintFail(String info, boolean tf) {
        CommonUtil.showToast(JMApp.getInstance(), info, tf);
    }

    /**
     * Counts display width: characters below 0x80 count 1 and all others count 2. For example, ab中
     * gives 4, and null gives 0.
     */
    public static int length(String value) {
        if (value == null)
            return 0;

        int valueLength = 0;
        char[] valueChars = value.toCharArray();
        for (int i = 0; i < valueChars.length; i++) {
            valueLength++;
            if (!PrinterManager.isLetter(valueChars[i])) {
                valueLength++;
            }
        }
        return valueLength;
    }

    /**
     * c / 0x80 is 0 only for values 0 to 127, so this is true for ASCII characters only.
     */
    public static boolean isLetter(char c) {
        int k = 0x80;
        return c / k == 0 ? true : false;
    }
}
