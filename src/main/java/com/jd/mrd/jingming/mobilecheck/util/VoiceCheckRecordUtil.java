package com.jd.mrd.jingming.mobilecheck.util;

import android.content.Context;

import com.jd.mrd.jingming.app.JMApp;

/**
 * Keeps, on the phone, the last network state the order-count poll met (whether order alerts
 * could arrive), with its time.
 */
public class VoiceCheckRecordUtil {

    private static final String PREFS = "voice_check_record";

    public static void saveLocalRecord(boolean isError, String status) {
        JMApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("error", isError)
                .putString("status", status)
                .putLong("time", System.currentTimeMillis())
                .apply();
    }
}
