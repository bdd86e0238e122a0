// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Epoch milliseconds from the server as display text in the device's time zone.
 */
public class TimeFormatter {

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * e.g. "2018-03-05".
     */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * e.g. "2018.03.05".
     */
    public static String formatDotDate(long millis) {
        return format(millis, "yyyy.MM.dd");
    }

    /**
     * e.g. "2018-03-05 14:05".
     */
    public static String formatDateTimeMinutes(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * e.g. "2018-03-05 14:05:09".
     */
    public static String formatDateTimeSeconds(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * e.g. "2018年03月05日".
     */
    public static String formatChineseDate(long millis) {
        return format(millis, "yyyy年MM月dd日");
    }

    /**
     * e.g. "2018年03月".
     */
    public static String formatChineseYearMonth(long millis) {
        return format(millis, "yyyy年MM月");
    }

    /**
     * A remaining time as a countdown, e.g. 90000 ms gives "00:01:30" and 90000000 ms gives
     * "1天01:00:00".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天" + time : time;
    }
}
