// Stand-in for the Sohu Cyan comment SDK's "indent" comment row: avatar, nickname, time, vote buttons and counts, text, and a footer for replies.
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.util.WidgetUtil;

public class IndentListItem extends LinearLayout {

    public static final int USER_ID = 9002;
    public static final int CONTENT_ID = 9003;
    public static final int NICKNAME_ID = 9004;
    public static final int TIME = 9005;
    public static final int COUNT = 9007;
    public static final int DING = 9008;
    public static final int FOOT_LAYOUT = 9010;
    public static final int SCORE = 9017;
    public static final int CAICOUNT = 9027;
    public static final int CAI = 9028;

    public IndentListItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int size = WidgetUtil.dip2px(context, 30);
        LinearLayout header = new LinearLayout(context);
        ImageView avatar = new ImageView(context);
        avatar.setId(USER_ID);
        header.addView(avatar, new LayoutParams(size, size));
        header.addView(text(context, NICKNAME_ID), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (CyanSdk.config.comment.showScore) {
            RatingBar score = new RatingBar(context);
            score.setId(SCORE);
            score.setIsIndicator(true);
            header.addView(score);
        }
        header.addView(image(context, DING, size));
        header.addView(text(context, COUNT));
        header.addView(image(context, CAI, size));
        header.addView(text(context, CAICOUNT));
        addView(header);
        addView(text(context, TIME));
        addView(text(context, CONTENT_ID));
        BorderLineLinearLayout footer = new BorderLineLinearLayout(context, 3);
        footer.setOrientation(VERTICAL);
        footer.setId(FOOT_LAYOUT);
        addView(footer);
    }

    private static TextView text(Context context, int id) {
        TextView v = new TextView(context);
        v.setId(id);
        return v;
    }

    private static ImageView image(Context context, int id, int size) {
        ImageView v = new ImageView(context);
        v.setId(id);
        v.setLayoutParams(new LayoutParams(size, size));
        return v;
    }
}
