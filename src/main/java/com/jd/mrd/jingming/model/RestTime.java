package com.jd.mrd.jingming.model;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows the count-down label of an order row. */
public class RestTime {

    /**
     * Fills ll_limittime with the row's count-down: label plus the time left (seconds) on the
     * label's colour. No label hides it. The promise time views keep what the caller set.
     */
    public static void showTime_new(TextView tvNo, LinearLayout llLimittime, View orderFtm,
            TextView textOrderFtm, View orderFtmLine, String ftm, String sgtm, TextView textOrderGrab,
            String bg, String label, long time) {
        llLimittime.removeAllViews();
        if (label == null || label.length() == 0) {
            llLimittime.setVisibility(View.GONE);
            return;
        }
        TextView tv = new TextView(llLimittime.getContext());
        tv.setTextColor(Color.WHITE);
        tv.setPadding(8, 2, 8, 2);
        tv.setText(time > 0 ? label + " " + (time / 60) + "分" + (time % 60) + "秒" : label);
        if (bg != null && bg.length() > 0) {
            try {
                tv.setBackgroundColor(Color.parseColor(bg.startsWith("#") ? bg : "#" + bg));
            } catch (IllegalArgumentException e) {
                tv.setBackgroundColor(Color.GRAY);
            }
        }
        llLimittime.addView(tv);
        llLimittime.setVisibility(View.VISIBLE);
    }

    /** The return deadline shows while the returned goods may be confirmed (srog). */
    public static void showAfterSaleTime(LinearLayout llLimittime, LinearLayout orderFtm, boolean srog, int rt) {
        llLimittime.setVisibility(srog ? View.VISIBLE : View.GONE);
    }
}
