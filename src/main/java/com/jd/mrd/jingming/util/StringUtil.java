package com.jd.mrd.jingming.util;

/**
 * Null-safe string helpers.
 */
public class StringUtil {

    /** The text trimmed, "" for null. */
    public static String StrTrim(String text) {
        return text == null ? "" : text.trim();
    }

    /** The number in text, or def when it is not one. */
    public static Double parseStrToDouble(String text, double def) {
        try {
            return Double.valueOf(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static double getdoubleValue(String text, double def) {
        return parseStrToDouble(text, def);
    }
}
