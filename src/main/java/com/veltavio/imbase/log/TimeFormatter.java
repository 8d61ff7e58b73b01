package com.veltavio.imbase.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats message times (seconds since the epoch, as the server sends them) for lists.
 */
public class TimeFormatter {

    /**
     * "刚刚" under a minute, "N分钟前" under an hour, "HH:mm" today, "昨天 HH:mm" yesterday,
     * "MM-dd" this year, else "yyyy-MM-dd". A time in the future counts as "刚刚".
     */
    public static String formatRelativeTime(long createTime) {
        long millis = createTime < 100000000000L ? createTime * 1000 : createTime;
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        Date date = new Date(millis);
        if (sameDay(then, today)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(then, today)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
