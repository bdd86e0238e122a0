// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date as text in a named style.
 */
public class DateFormatUtil {

    /**
     * style "SHORT" gives "2018-03-05", "MEDIUM" "2018-03-05 14:05", "LONG" "2018-03-05 14:05:09";
     * any other style is taken as a SimpleDateFormat pattern.
     */
    public static String formatDate(Date date, String style) {
        String pattern;
        if ("SHORT".equals(style)) {
            pattern = "yyyy-MM-dd";
        } else if ("MEDIUM".equals(style)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if ("LONG".equals(style)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        } else {
            pattern = style;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
