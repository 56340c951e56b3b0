// Stand-in for the Sohu Cyan comment SDK's list section title row (its TextView has id TITLE_ID).
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.util.WidgetUtil;

public class ListHead extends LinearLayout {

    public static final int TITLE_ID = 9006;

    public ListHead(Context context) {
        super(context);
        TextView title = new TextView(context);
        title.setId(TITLE_ID);
        title.setTextColor(CyanSdk.config.ui.list_title);
        int pad = WidgetUtil.dip2px(context, 10);
        title.setPadding(0, pad, 0, pad);
        addView(title);
    }
}
