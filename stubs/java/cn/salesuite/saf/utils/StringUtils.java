// Stand-in for the SAF library (cn.salesuite.saf), written for this project: string tests.
package cn.salesuite.saf.utils;

/**
 * Null-safe string tests.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, the empty string or whitespace only. */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /** True for a string of at least one character, whitespace included. */
    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }
}
