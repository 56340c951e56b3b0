// Stand-in for the SAF library (cn.salesuite.saf), written for this project: date helpers on joda-time.
package cn.salesuite.saf.utils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.Date;

/**
 * Dates as "yyyy-MM-dd" strings in the default time zone.
 */
public final class JodaUtils {

    private static final DateTimeFormatter DAY = DateTimeFormat.forPattern("yyyy-MM-dd");

    private JodaUtils() {
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return DAY.print(new DateTime());
    }

    /** The start of the day written as "yyyy-MM-dd". */
    public static Date parseDate(String date) {
        return DAY.parseDateTime(date).toDate();
    }

    public static String formatDate(Date date) {
        return DAY.print(new DateTime(date));
    }

    /** The date moved by the given number of calendar days (negative for earlier). */
    public static Date addDay(Date date, int days) {
        return new DateTime(date).plusDays(days).toDate();
    }
}
