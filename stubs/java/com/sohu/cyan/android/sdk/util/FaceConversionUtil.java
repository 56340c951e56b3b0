// Stand-in for the Sohu Cyan comment SDK's emoticon converter: there are no emoticon images here, so the text stays as written.
package com.sohu.cyan.android.sdk.util;

import android.content.Context;
import android.text.SpannableString;

public class FaceConversionUtil {

    public static SpannableString getExpressionString(String text, Context context) {
        return new SpannableString(text);
    }
}
