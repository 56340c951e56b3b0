// Stand-in for the Sohu Cyan comment SDK's collection helpers.
package com.sohu.cyan.android.sdk.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }
}
