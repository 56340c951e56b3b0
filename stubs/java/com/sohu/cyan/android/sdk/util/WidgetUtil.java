// Stand-in for the Sohu Cyan comment SDK's view helpers.
package com.sohu.cyan.android.sdk.util;

import android.content.Context;

public class WidgetUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
