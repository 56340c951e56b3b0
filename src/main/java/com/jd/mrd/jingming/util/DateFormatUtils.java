/*
 * Formats a picked date as yyyy-MM-dd and a picked time as HH:mm, using one shared static
 * Calendar. getTimeStr changes only the hour and minute, so the calendar keeps the date from the
 * last getDateStrFromCalendar call.
 */
package com.jd.mrd.jingming.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatUtils {

    @SuppressLint("SimpleDateFormat")
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    @SuppressLint("SimpleDateFormat")
    private final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    private  static Calendar calendar = Calendar.getInstance();

    public static String getDateStrFromCalendar(int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based as in Calendar, so month 0 with day 5 formats as year-01-05.
        calendar.set(year, monthOfYear, dayOfMonth);
        String dateStr = DATE_FORMAT.format(calendar.getTime());
        return dateStr;
    }

    public static String getTimeStr(int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        String dateStr = TIME_FORMAT.format(calendar.getTime());
        return dateStr;
    }
}
