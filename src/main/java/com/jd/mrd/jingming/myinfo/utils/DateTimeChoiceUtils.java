/*
 * Static helpers that open a date-and-time picker seeded with the current moment and pass the
 * chosen Date to a caller's listener, format a Date with a pattern, and build Dates relative to
 * now by changing Calendar fields. No state is kept between calls.
 */
package com.jd.mrd.jingming.myinfo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 日期时间选择控件
 */

public class DateTimeChoiceUtils {

    /**
     * 时间选择器
     *
     */
    public static void show(final Context context,final OnDateTimePickerListener listener){
        // A null context or listener shows no picker and returns silently.
        if (context == null || listener == null)
            return;
        TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                listener.onTimeChoice(date);
            }
        });
        pvTime.show();
    }
    /**
     * 格式化时间
     *
     */
    public static String formatDate(Date date,String format){
        // A null date or a null or empty pattern yields "" instead of an exception.
        if (date == null || TextUtils.isEmpty(format))
            return "";
        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
        SimpleDateFormat formatDate = new SimpleDateFormat(format);
        return formatDate.format(date);
    }

    public interface OnDateTimePickerListener {
        void onTimeChoice(java.util.Date date);
    }

    /**
     * 获取当前日期
     *
     */
    public static Date getNowDate(){
        Calendar c1 = Calendar.getInstance();
        // Only hour and minute are zeroed, so seconds and milliseconds of the current time remain.
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);

        return c1.getTime();
    }
    /**
     * 获取当前时间dayCount小时后的时间
     *
     */
    public static Date getAfterNowDate(int dayCount){
        Calendar c1 = Calendar.getInstance();
        // The argument is added in hours, and the lenient Calendar rolls overflow into later days:
        // at 22:00 with 5, hour 27 becomes 03:00 the next day.
        c1.set(Calendar.HOUR_OF_DAY, c1.get(Calendar.HOUR_OF_DAY)+dayCount);
        return c1.getTime();
    }

    public static Date getAfterMinutesNowDate(int minute){
        Calendar c1 = Calendar.getInstance();
        // Minute overflow rolls into the hour the same way: 50 plus 15 gives minute 5 of the next
        // hour.
        c1.set(Calendar.MINUTE, c1.get(Calendar.MINUTE)+minute);
        return c1.getTime();
    }

}
