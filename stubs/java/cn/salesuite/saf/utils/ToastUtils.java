// Stand-in for the SAF library (cn.salesuite.saf), written for this project: toast helpers.
package cn.salesuite.saf.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast with the given text.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
