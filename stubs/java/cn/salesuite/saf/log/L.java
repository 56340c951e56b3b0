// Stand-in for the SAF library (cn.salesuite.saf), written for this project: logging helper over android.util.Log.
package cn.salesuite.saf.log;

import android.util.Log;

/**
 * Writes to android.util.Log under the tag set by the last {@link #init} call, or under the tag
 * given to the two-argument forms.
 */
public final class L {

    private static volatile String tag = "SAF";

    private L() {
    }

    /** Uses the simple name of the class as the tag. */
    public static void init(Class<?> clazz) {
        tag = clazz.getSimpleName();
    }

    /** Uses the simple name of the object's class as the tag. */
    public static void init(Object object) {
        init(object.getClass());
    }

    public static void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void dWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
