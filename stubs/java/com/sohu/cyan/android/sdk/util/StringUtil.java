// Stand-in for the Sohu Cyan comment SDK's string helpers.
package com.sohu.cyan.android.sdk.util;

public class StringUtil {

    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
