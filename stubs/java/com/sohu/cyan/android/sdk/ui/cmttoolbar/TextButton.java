// Stand-in for the Sohu Cyan comment SDK's "write a comment" box in the bottom toolbar.
package com.sohu.cyan.android.sdk.ui.cmttoolbar;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.util.WidgetUtil;

public class TextButton extends TextView {

    public TextButton(Context context) {
        super(context);
        setText("写评论...");
        setTextColor(0xFF888888);
        setBackgroundColor(Color.WHITE);
        int pad = WidgetUtil.dip2px(context, 8);
        setPadding(pad, pad, pad, pad);
        setClickable(true);
    }
}
