/*
 * Formats millisecond timestamps and the current time into fixed-pattern strings, using the
 * default time zone and locale.
 */
package com.tordenor.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Class manipulating data and time strings.
 */

public class DateFormatUtils {
    /**
     * Returns eight digits, year then month then day, with no separators.
     */
    public static String currentDateCompact() {
        // A new SimpleDateFormat is built on each call because SimpleDateFormat is not
        // thread-safe, so no instance is shared between callers.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyyMMdd");
        Date time = new Date(System.currentTimeMillis());
        return sdFormatter.format(time);
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
    }

    public static String formatDate(long rightNow) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(rightNow));
    }

    public static String formatTime(long rightNow) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(rightNow));
    }

    public static String currentDateTimeShort() {
        return new SimpleDateFormat("MM-dd-yy HH:mm").format(new Date(System.currentTimeMillis()));
    }

    /**
     * Type 2 adds one year and type 1 adds one month; any other type formats the given time
     * unchanged. Calendar.add clamps the day, so a month added to the 31st lands on the last day
     * of a shorter month.
     */
    public static String formatExpiryDate(long rightNow, int type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(rightNow);
        if (type == 2) {
            c.add(Calendar.YEAR, 1);
        } else if (type == 1) {
            c.add(Calendar.MONTH, 1);
        }
        return sdf.format(c.getTime());
    }

    /**
     * Same as System.currentTimeMillis().
     * @return long in millis since Epoch.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
