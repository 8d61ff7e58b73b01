/*
 * Turns a timestamp given as text into labels relative to the current time. toMillis normalises
 * seconds or milliseconds to milliseconds. formatTimeAgo and describeTimeSinceWeeks then pick a
 * label by elapsed milliseconds, while formatMillisSecond picks one by calendar year and day. The
 * long overloads go through the text versions, and the "server" time is the device clock.
 */
package cn.evterix.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Server time and the relative times shown under posts, comments and messages. A time given as text may be in
 * seconds or milliseconds.
 */
public final class DateUtils {
    /**
     * Units in milliseconds, used as thresholds against the elapsed time.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long WEEK = 7 * DAY;

    private DateUtils() {
    }

    public static long getServerMillis() {
        return System.currentTimeMillis();
    }

    public static long getServerSeconds() {
        return getServerMillis() / 1000;
    }

    static long toMillis(String time) {
        long value = StringUtils.toLong(time);
        // Values below 10^11 are read as seconds, so 1700000000 becomes 1700000000000 ms. Text
        // that is not a number gives 0.
        return value < 100000000000L ? value * 1000 : value;
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前", then the date "MM-dd". */
    public static String formatTimeAgo(String time) {
        long millis = toMillis(time);
        // A time in the future gives a negative diff, which falls into the first branch and shows
        // "刚刚".
        long diff = getServerMillis() - millis;
        if (diff < DAY) return describeWithinDay(diff);
        // Integer division floors the result: 47 hours gives 47 / 24 = 1, so "1天前".
        if (diff < WEEK) return diff / DAY + "天前";
        return format("MM-dd", millis);
    }

    public static String formatTimeAgo(long time) {
        return formatTimeAgo(String.valueOf(time));
    }

    /** Like {@link #formatTimeAgo(String)}, with weeks up to four, then "yyyy-MM-dd". */
    public static String describeTimeSinceWeeks(String time) {
        long millis = toMillis(time);
        long diff = getServerMillis() - millis;
        if (diff < DAY) return describeWithinDay(diff);
        if (diff < WEEK) return diff / DAY + "天前";
        // Weeks run from 1 to 4: 34 days gives 34 / 7 = 4 "周前", and 35 days falls through to the
        // full date.
        if (diff < 5 * WEEK) return diff / WEEK + "周前";
        return format("yyyy-MM-dd", millis);
    }

    /** Today: "HH:mm"; this year: "MM-dd HH:mm"; else "yyyy-MM-dd". */
    public static String formatMillisSecond(String time) {
        long millis = toMillis(time);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(getServerMillis());
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // The year is compared first, so the same day of year in another year still gets the full
        // date.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) return format("yyyy-MM-dd", millis);
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) return format("MM-dd HH:mm", millis);
        return format("HH:mm", millis);
    }

    public static String formatMillisSecond(long time) {
        return formatMillisSecond(String.valueOf(time));
    }

    private static String describeWithinDay(long diff) {
        if (diff < MINUTE) return "刚刚";
        if (diff < HOUR) return diff / MINUTE + "分钟前";
        return diff / HOUR + "小时前";
    }

    private static String format(String pattern, long millis) {
        // A new formatter per call means no SimpleDateFormat (which is not thread-safe) is shared
        // between calls. The default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
