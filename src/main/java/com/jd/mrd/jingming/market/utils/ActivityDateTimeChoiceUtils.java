/*
 * Shows a start-and-end date-time picker and passes the chosen pair to a caller's listener. Also
 * formats dates and builds dates relative to now.
 */
package com.jd.mrd.jingming.market.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bigkoo.pickerview.StartAndEndTimePickerView;
import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityDateTimeChoiceUtils {


    /**
     * Nothing is shown unless both the context and the listener are non-null. Both picker ends
     * start at the current moment.
     */
    public static void show(Context context, final OnDateTimePickerListener onDateTimePickerListener) {

        if (context != null && onDateTimePickerListener != null) {
            StartAndEndTimePickerView pvTime = new StartAndEndTimePickerView(context, TimePickerView.Type.ALL);

            Date start_date = new Date();//得到当前系统的日期
            Date end_date = new Date();//得到当前系统的日期

            pvTime.setTime(start_date, end_date);
            //循环滚动
            pvTime.setCyclic(false);
            //允许点击屏幕或物理返回键关闭
            pvTime.setCancelable(true);
            pvTime.setOnTimeSelectListener(new StartAndEndTimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date s_date, Date end_date) {
                    onDateTimePickerListener.onTimeChoice(s_date, end_date);
                }

            });
            pvTime.show();
        }
    }

    /**
     * 格式化日期
     */
    public static String formatDate(Date date, String regex) {
        // A null date or an empty pattern gives an empty string, so callers never get null.
        String str = "";
        if (date != null && !TextUtils.isEmpty(regex)) {
            SimpleDateFormat sdf = new SimpleDateFormat(regex);
            str = sdf.format(date);
        }
        return str;
    }

    /**
     * Only the hour and minute are cleared, so seconds and milliseconds keep their current values.
     */
    public static Date getNowDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        return cal.getTime();
    }

    /**
     * Adds day to the hour field and relies on the lenient Calendar to roll over. At 22:00 with
     * day 5 the hour becomes 27, which gives 03:00 the next day.
     */
    public static Date getAfterNowDate(int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + day);
        return cal.getTime();
    }

    public interface OnDateTimePickerListener {
        void onTimeChoice(Date startDate, Date endDate);


    }
}
