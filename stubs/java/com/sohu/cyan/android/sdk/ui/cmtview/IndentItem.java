// Stand-in for the Sohu Cyan comment SDK's "indent" reply row: the reply text and its time.
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.util.WidgetUtil;

public class IndentItem extends RelativeLayout {

    public static final int RE_CMT = 9111;
    public static final int FTIME_ID = 9112;

    public IndentItem(Context context) {
        super(context);
        int pad = WidgetUtil.dip2px(context, 5);
        setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setId(RE_CMT);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView time = new TextView(context);
        time.setId(FTIME_ID);
        time.setTextColor(0xFF888888);
        LayoutParams lpTime = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTime.addRule(BELOW, RE_CMT);
        lpTime.addRule(ALIGN_PARENT_RIGHT);
        addView(time, lpTime);
    }
}
