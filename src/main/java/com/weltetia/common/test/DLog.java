/*
 * Wraps android.util.Log so that each level writes only when printLog is true and the app instance
 * is either not yet created or has isDebugLog set.
 */
package com.weltetia.common.test;

import android.util.Log;

import com.jd.mrd.jingming.app.JMApp;

/**
 * Debug log that prints only while printLog is on (the app's isDebugLog switch).
 */
public class DLog {
    public static boolean printLog = true;

    private static boolean on() {
        // With no JMApp instance yet, the printLog switch alone decides.
        return printLog && (JMApp.getInstance() == null || JMApp.getInstance().isDebugLog);
    }

    public static void e(String tag, String msg) {
        // String.valueOf makes a null message log as the text "null".
        if (on()) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (on()) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (on()) Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (on()) Log.v(tag, String.valueOf(msg));
    }
}
