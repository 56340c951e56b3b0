// Stand-in for the SAF library (cn.salesuite.saf), written for this project: assorted Android helpers.
package cn.salesuite.saf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

/**
 * JSON printing, dip conversion, log tags, the network state and the soft keyboard.
 */
public final class SAFUtils {

    private static final Gson GSON = new Gson();

    private SAFUtils() {
    }

    /** The object as JSON, readable back with Gson. */
    public static String printObject(Object object) {
        return GSON.toJson(object);
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String makeLogTag(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    /** True when a network connection is up. */
    public static boolean checkNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Hides the soft keyboard shown for the view's window. */
    public static void hideSoftInputFromWindow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
