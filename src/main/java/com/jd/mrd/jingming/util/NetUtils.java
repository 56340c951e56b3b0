/*
 * Answers connectivity questions from the application context: availability through SAFUtils, the
 * connection kind from the system's active network.
 */
package com.jd.mrd.jingming.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.mrd.jingming.app.JMApp;

import cn.salesuite.saf.utils.SAFUtils;

/**
 * The state of the device's network connection.
 */
public class NetUtils {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) JMApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The manager can be missing, so this gives null and the caller treats it as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        return SAFUtils.checkNetworkStatus(JMApp.getInstance());
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        // A network that exists but is still connecting counts as none; every connected type other
        // than wifi, such as ethernet, is reported as mobile.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
