/*
 * formatTime puts both times into Calendars in the default time zone and compares year and day of
 * year, first against the reference day and then against the day before it.
 */
package com.telrenex.app.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a record's time against a reference time (the server's "now"): "今天 HH:mm" on the same
 * day, "昨天 HH:mm" on the day before, "MM-dd HH:mm" otherwise.
 */
public class TimeUtils {

    public static String formatTime(long time, long referenceTime) {
        Calendar record = Calendar.getInstance();
        record.setTimeInMillis(time);
        Calendar reference = Calendar.getInstance();
        reference.setTimeInMillis(referenceTime);
        // The hour and minute always come from the record time, never from the reference.
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        if (isSameDay(record, reference)) {
            return "今天 " + hourMinute;
        }
        // Stepping back one day rolls over months and years, so a reference on a year's first day
        // matches a record on the previous year's last day as 昨天.
        reference.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(record, reference)) {
            return "昨天 " + hourMinute;
        }
        // Older records, and any record later than the reference day, fall through to month and
        // day without a year.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
