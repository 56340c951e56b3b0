/*
 * Prints receipts and a test page on the Telpo built-in printer, each on a new thread. The worker
 * connects if needed and prints item by item, stopping at the first call that returns false.
 * finish then feeds paper on success and calls onSuccess or onFail on that worker thread. The
 * callbacks' return values are not used.
 */
package com.jd.mrd.jingming.util.print;

import com.jd.mrd.jingming.domain.PrintContentResponse;
import com.telpo.tps550.api.printer.Printer;

/**
 * Prints on the Telpo POS's built-in printer, off the UI thread; the callback hears the outcome on
 * that thread.
 */
public class TelpoPrinterManager {

    /**
     * The text printed for any item whose tp is not 1, 2 or 4.
     */
    private static final String RULE = "--------------------------------";

    public interface TBcallback {
        boolean onSuccess();

        boolean onFail();
    }

    /** Prints the receipt lines of response (text and codes as their text, other lines as a rule). */
    public static void printThread(final PrintContentResponse response, final TBcallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the connection fails, nothing prints and finish reports failure. A connected
                // printer with a null response counts as success and gets only the paper feed.
                boolean ok = connect();
                if (ok && response != null && response.result != null) {
                    for (PrintContentResponse.PrintItem item : response.result) {
                        if (item == null || item.sy == null) {
                            continue;
                        }
                        int tp = item.sy.tp;
                        if (tp == 1 || tp == 2 || tp == 4) {
                            // Items with empty text print nothing and leave ok as it was.
                            if (item.con != null && item.con.length() > 0) {
                                ok = Printer.printText(item.con);
                            }
                        } else {
                            ok = Printer.printText(RULE);
                        }
                        // The first failed line ends the loop, and ok stays false for finish.
                        if (!ok) {
                            break;
                        }
                    }
                }
                finish(ok, callback);
            }
        }).start();
    }

    /** Prints a one-line test page. */
    public static void printTestThread(final TBcallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                finish(connect() && Printer.printText("打印成功！"), callback);
            }
        }).start();
    }

    /**
     * Connects only when not already connected, then returns the connection state as checked after
     * the attempt.
     */
    private static boolean connect() {
        if (!Printer.isConnected()) {
            Printer.connect();
        }
        return Printer.isConnected();
    }

    private static void finish(boolean ok, TBcallback callback) {
        if (ok) {
            // Five feed steps on success only.
            Printer.walkPaper(5);
        }
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFail();
            }
        }
    }
}
