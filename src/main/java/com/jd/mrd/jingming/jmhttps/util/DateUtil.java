/*
 * Converts between epoch milliseconds, Date objects and formatted strings. It also builds a
 * 12-hour Chinese clock label and an hours-and-minutes label for a duration. Each call creates its
 * own SimpleDateFormat, and every conversion uses the device's default time zone. The date-string
 * helpers return "" or null on empty input instead of throwing, except parseStrDateToLng.
 */
package com.jd.mrd.jingming.jmhttps.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
    
    /**
     * HOUR_OF_DAY runs 0–23, so 0–11 counts as morning.
     */
    public static boolean isAM(long lngTime){
       Calendar cld = Calendar.getInstance();
       cld.setTimeInMillis(lngTime);
       int hours = cld.get(Calendar.HOUR_OF_DAY);
       if(hours >= 0 && hours < 12){
           return true;
       }
       return false;
    }
    /**
     * A null time gives "" rather than null.
     */
    public static String parseDateFromLong(Long lngTime){
        String date="";
        if(null!=lngTime){
            Calendar cld = Calendar.getInstance();
            cld.setTimeInMillis(lngTime);
            String formatterStr = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat formatter = new SimpleDateFormat(formatterStr);
            date = formatter.format(cld.getTime());
        }
        return date;
    }
    
    /**
     * Null time, null format or empty format all give "". A malformed pattern still throws
     * IllegalArgumentException from the SimpleDateFormat constructor.
     */
    public static String parseDateFromLong(Long lngTime,String formatterStr){
        String date="";
        if(null==lngTime){
            return date="";
        }
        if(null==formatterStr||formatterStr.equals("")){
            return date="";
        }
        Calendar cld = Calendar.getInstance();
        cld.setTimeInMillis(lngTime);
        SimpleDateFormat formatter = new SimpleDateFormat(formatterStr);
        date = formatter.format(cld.getTime());
        return date;
    }
    
    
    /**
     * The [0] and [1] placeholders are filled with a two-digit hour and two-digit minute. For
     * 13:05, hours becomes 1 and isAM is false, giving "下午01:05". For 12:30, 12 % 12 is 0, giving
     * "下午00:30".
     */
    public static String getHourBase12(long lngTime) {
        String source[] = new String[] { "上午[0]:[1]", "下午[0]:[1]" };
        Calendar cld = Calendar.getInstance();
        cld.setTimeInMillis(lngTime);
        int hours = cld.get(Calendar.HOUR_OF_DAY);
        int minute = cld.get(Calendar.MINUTE);
        String strMin = String.valueOf(minute);
        if (minute < 10) {
            strMin = "0" + strMin;
        }
        /** 12小时制小时数 */
        hours = hours % 12;
        String ret;
        if (DateUtil.isAM(lngTime)) {
            ret = source[0];
        } else {
            ret = source[1];
        }
        String strHours = null;
        if (hours < 10) {
            strHours = "0" + String.valueOf(hours);
        } else {
            strHours = String.valueOf(hours);
        }
        // The brackets are escaped because replaceAll treats its first argument as a regex.
        return ret.replaceAll("\\[0\\]", strHours).replaceAll("\\[1\\]", strMin);
    }
    
    /** 字符串时间转换为Date 格式为：yyyy-MM-dd HH:mm:ss */
    public static Date parseDefaultDate(String dateStr) {
        Date date = null;
        String formatterStr = "yyyy-MM-dd HH:mm:ss";
        date = DateUtil.parseDate(dateStr, formatterStr);
        return date;
    }

    
    /** 根据毫秒时间转化显示时间为小时分钟 */
    public static String parseDateHHMM(long dataTime) {
        // The input is a duration, not a clock time. For 5400000 ms, hh=1 and mm=30, giving
        // "1小时30分". For 1800000 ms the hour part is skipped, giving "30分". Zero or negative input
        // gives "".
        String dataHHMM = "";
        if (dataTime > 0) {
            int hh = (int) (dataTime / 1000 / 60 / 60);
            int mm = (int) (dataTime / 1000 / 60 % 60);
            if (hh > 0) {
                dataHHMM += hh + "小时";
            }
            dataHHMM += mm + "分";
        }
        return dataHHMM;
    }

    /** 字符串转换为date */
    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String dateStr, String formatterStr) {
        // Parse failures are swallowed, so null means empty input, empty format or text that did
        // not parse.
        Date date = null;
        if (null != dateStr && !"".equals(dateStr)) {
            if (null != formatterStr && !"".equals(formatterStr)) {
                SimpleDateFormat formatter = new SimpleDateFormat(formatterStr);
                try {
                    date = formatter.parse(dateStr);
                } catch (Exception e) {
                }
            }
        }
        return date;
    }

    /** date 转换为字符串 */
    public static String parseDate(Date date, String formatterStr) {
        // Returns null, not "", when the date or format is missing.
        String dateStr = null;
        if (null != date) {
            if (null != formatterStr && !"".equals(formatterStr)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat(formatterStr);
                dateStr = dateFormat.format(date);
            }
        }
        return dateStr;
    }
    
    /** 字符串转换成时间 */
    public static long parseStrDateToLng(String strDate){
        // The text must match yyyy-MM-dd HH:mm:ss. Otherwise parseDefaultDate yields null and
        // getTime throws NullPointerException.
        Date date = DateUtil.parseDefaultDate(strDate);
        return date.getTime();
    }

}
