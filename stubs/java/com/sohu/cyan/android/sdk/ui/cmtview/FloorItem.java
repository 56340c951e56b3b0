// Stand-in for the Sohu Cyan comment SDK's "floor" row of an answered comment: floor number, nickname and text.
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.util.WidgetUtil;

public class FloorItem extends RelativeLayout {

    public static final int LEVEL_ID = 9101;
    public static final int F_NICKNAME_ID = 9102;
    public static final int RE_CMT = 9103;

    public FloorItem(Context context) {
        super(context);
        int pad = WidgetUtil.dip2px(context, 5);
        setPadding(pad, pad, pad, pad);
        TextView nickname = new TextView(context);
        nickname.setId(F_NICKNAME_ID);
        nickname.setTextColor(0xFF888888);
        addView(nickname);
        TextView level = new TextView(context);
        level.setId(LEVEL_ID);
        level.setTextColor(0xFF888888);
        LayoutParams lpLevel = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpLevel.addRule(ALIGN_PARENT_RIGHT);
        addView(level, lpLevel);
        TextView text = new TextView(context);
        text.setId(RE_CMT);
        LayoutParams lpText = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpText.addRule(BELOW, F_NICKNAME_ID);
        addView(text, lpText);
    }
}
