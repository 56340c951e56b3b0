/*
 * Converts between epoch milliseconds, Date objects and formatted text, and renders durations and
 * 12-hour clock times in Chinese. All conversions go through Calendar or SimpleDateFormat in the
 * device's default time zone and locale. A new SimpleDateFormat is created on every call, so no
 * formatter is shared between threads.
 */
package com.jd.mrd.common.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

	/**
	 * 判定时间是否AM
	 * 
	 * @param lngTime
	 *            long型时间值
	 * @return boolean：true是AM，否则为PM;
	 */
	public static boolean isAM(long lngTime) {
		Calendar cld = Calendar.getInstance();
		cld.setTimeInMillis(lngTime);
		// HOUR_OF_DAY runs from 0 to 23, so hours 0 to 11 count as morning.
		int hours = cld.get(Calendar.HOUR_OF_DAY);
		return (hours >= 0 && hours < 12) ? true : false;
	}

	/**
	 * 将LONG型的时间转化为字符串
	 * 
	 * @param lngTime
	 *            long型时间值
	 * @return String，时间串(yyyy-MM-dd HH:mm:ss)
	 */
	public static String parseDateFromLong(Long lngTime) {
		// A null time gives an empty string rather than null.
		String strReturn = "";
		if (lngTime != null) {
			Calendar cld = Calendar.getInstance();
			cld.setTimeInMillis(lngTime);
			String strParse = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(strParse);
			strReturn = sdf.format(cld.getTime());
		}
		return strReturn;
	}

	/**
	 * 将LONG型的时间转化为字符串
	 * 
	 * @param lngTime
	 *            long型时间值
	 * @param formatString
	 *            格式化字符串
	 * @return String，时间串
	 */
	public static String parseDateFromLong(Long lngTime, String formatString) {
		String strReturn = "";
		if (lngTime == null) {
			return strReturn;
		}
		if (null == formatString || formatString.equals("")) {
			return strReturn;
		}
		Calendar cld = Calendar.getInstance();
		cld.setTimeInMillis(lngTime);
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		strReturn = sdf.format(cld.getTime());
		return strReturn;
	}

	/**
	 * 获取长整形的时间（24小时）代表的12小时格式时间值
	 * 
	 * @param lngTime
	 * @return 返回12小时格式，上午-下午；比如：上午08:20；下午09:30
	 */
	public static String getHourBase12(long lngTime) {
		// The placeholders [0] and [1] are later replaced with the hours and the minutes.
		String[] strTimeString = new String[] { "上午[0]:[1]", "下午[0]:[1]" };
		Calendar cld = Calendar.getInstance();
		cld.setTimeInMillis(lngTime);
		int hours = cld.get(Calendar.HOUR_OF_DAY);
		int minute = cld.get(Calendar.MINUTE);

		String strMin = String.valueOf(minute);
		if (minute < 10) {
			strMin = "0" + strMin;
		}

		// Converts to 12-hour form: 13:07 gives hours 1, minute "07" and the PM template, so the
		// result is 下午01:07.
		hours = hours % 12;

		String strTemp;
		if (isAM(lngTime)) {
			strTemp = strTimeString[0];
		} else {
			strTemp = strTimeString[1];
		}

		String strHours;
		if (hours < 10) {
			strHours = "0" + String.valueOf(hours);
		} else {
			strHours = String.valueOf(hours);
		}

		// The brackets are escaped because replaceAll takes a regular expression.
		return strTemp.replaceAll("\\[0\\]", strHours).replaceAll("\\[1\\]",
				strMin);
	}

	/**
	 * 根据指定的默认格式将字符串转化成时间
	 * 
	 * @param dateString
	 *            需要转换的字符串
	 * @return 日期 yyyy-MM-dd HH:mm:ss
	 */
	public static Date parseDefaultDate(String dateString) {

		String strParse = "yyyy-MM-dd HH:mm:ss";
		return parseDate(dateString, strParse);
	}

	/**
	 * 将毫秒，转换成公示显示时间 
	 * 
	 * @param dataTime
	 * @return String，如1小时22分
	 */

	public static String parseDateHHMM(long dataTime) {
		String dataHHMM = "";
		if (dataTime > 0) {
			// Integer division truncates: 5,000,000 ms gives hh = 1 and mm = 83 % 60 = 23, so the
			// result is "1小时23分". Under an hour only the minutes are shown, so 90,000 ms gives
			// "1分", and 0 or a negative value gives "".
			int hh = (int) (dataTime / 1000 / 60 / 60);
			int mm = (int) ((dataTime / 1000 / 60) % 60);
			if (hh > 0) {
				dataHHMM = new StringBuilder().append(dataHHMM).append(hh)
						.append("小时").toString();
			}
			dataHHMM = new StringBuilder().append(dataHHMM).append(mm)
					.append("分").toString();
		}
		return dataHHMM;
	}

	/**
	 * 根据给定的格式将字符串转化成时间
	 * 
	 * @param dateString
	 *            需要转换的字符串
	 * @param strParse
	 *            规定的格式
	 * @return 返回处理后的时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date parseDate(String dateString, String strParse) {
		Date date = null;
		if (dateString != null && !"".equals(dateString)) {
			if (strParse != null && !"".equals(strParse)) {
				SimpleDateFormat sdf;
				sdf = new SimpleDateFormat(strParse);
				try {
					// Text that does not match the pattern throws here, the exception is
					// swallowed, and the result stays null.
					date = sdf.parse(dateString);
				} catch (Exception e) {

				}
			}
		}
		return date;
	}

	/**
	 * 根据规定的格式将时间转化成字符串
	 * 
	 * @param date
	 *            需要转换的时间
	 * @param strParse
	 *            规定的格式
	 * @return 返回处理后的字符串
	 */
	public static String parseDate(Date date, String strParse) {
		// Returns null, not "", when the date or the pattern is missing.
		String strDate = null;
		if (date != null) {
			if (strParse != null && !"".equals(strParse)) {
				DateFormat df = new SimpleDateFormat(strParse);
				strDate = df.format(date);
			}
		}
		return strDate;
	}

	/**
	 * 将默认格式的字符串转化成时间，再将时间转化成时间戳
	 * 
	 * @param strDate
	 *            需要转换的字符串
	 * @return 返回处理后的时间戳
	 */
	public static long parseStrDateToLng(String strDate) {
		// Relies on parseDefaultDate returning a date, so the input must match yyyy-MM-dd
		// HH:mm:ss.
		Date date = parseDefaultDate(strDate);
		return date.getTime();
	}

}
