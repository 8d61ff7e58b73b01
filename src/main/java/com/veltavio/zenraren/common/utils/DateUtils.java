/*
 * Turns server times and birthdays into the strings the screens show. The string forms go through
 * toMillis, which reads seconds or milliseconds and yields 0 for an empty or unparsable value;
 * each formatter then shows that 0 as an empty string. Day comparison works in seconds through
 * isSameDay, so formatMessageTime divides its milliseconds by 1000 first. Calendar fields and
 * formatters use the device's default time zone.
 */
package com.veltavio.zenraren.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the screens show them. Server times come as seconds (or milliseconds, told
 * apart by size).
 */
public final class DateUtils {

    /**
     * There are thirteen names so that index month + 1 stays in range for December: a day past the
     * edge in month 11 reads index 12, which is Capricorn again.
     */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** Last day of each month's first sign (January: Capricorn until the 19th). */
    private static final int[] EDGE_DAYS = {19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 22, 21};

    private DateUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /** Today as yyyyMMdd. */
    public static String getCurrentDay() {
        // Each method here builds a new SimpleDateFormat on every call, so no formatter state is
        // shared between threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        try {
            // The value is trimmed before parsing, so " 1700000000 " reads as seconds, while "abc"
            // gives 0.
            return toMillis(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long toMillis(long time) {
        // Anything below 100000000000 is taken as seconds: 1700000000 becomes 1700000000000 ms,
        // while a 13-digit value such as 1700000000000 is kept as it is.
        return time < 100000000000L ? time * 1000L : time;
    }

    /**
     * This form takes milliseconds unchanged, unlike the String form, which converts seconds
     * first.
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(String time) {
        long ms = toMillis(time);
        // A stored value of exactly 0 cannot be told apart from a bad value, so it also gives "".
        return ms == 0 ? "" : formatDate(ms);
    }

    public static String formatDate(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /** yyyy-MM-dd HH:mm. */
    public static String formatTime(long time) {
        // The value is run through toMillis here, so both seconds and milliseconds work.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(toMillis(time)));
    }

    public static String formatTime(String time) {
        long ms = toMillis(time);
        return ms == 0 ? "" : formatTime(ms);
    }

    /** Today: HH:mm; yesterday: 昨天; this year: MM-dd; else yyyy-MM-dd. */
    public static String formatMessageTime(String time) {
        long ms = toMillis(time);
        if (ms == 0) return "";
        long nowMs = now();
        // isSameDay takes seconds, hence the division of both sides by 1000.
        if (isSameDay(ms / 1000L, nowMs / 1000L)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(ms));
        }
        // "Yesterday" means the calendar day that holds now minus 24 hours.
        if (isSameDay(ms / 1000L, (nowMs - 24L * 3600 * 1000) / 1000L)) return "昨天";
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ms);
        Calendar current = Calendar.getInstance();
        // Only the year is compared here, because today and yesterday have already returned.
        String pattern = then.get(Calendar.YEAR) == current.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    public static String formatTwoDigits(int value) {
        // Pads a single digit: 7 gives "07", and 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String formatTimeUnit(int value) {
        return formatTwoDigits(value);
    }

    /** Both in seconds. */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first * 1000L);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second * 1000L);
        // Year and day of year are checked together, so the same date in two different years does
        // not match.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Full years since the birthday (milliseconds). */
    public static int getAge(long birthdayMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdayMillis);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Takes one year off when the birthday has not yet come this year. For example, someone
        // born on the 15th and checked on the 14th of the same month, 24 calendar years later,
        // gets 23.
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future would give a negative age, so it is held at 0.
        return Math.max(age, 0);
    }

    /** The decade tag of a birthday, e.g. "90后". */
    public static String getBirthdayTag(long birthdayMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdayMillis);
        // Drops the century: a year ending in 95 gives 9 * 10 = 90, so "90后"; a year ending in 03
        // gives 0, which is written as "00后".
        int decade = (birth.get(Calendar.YEAR) % 100) / 10 * 10;
        return (decade == 0 ? "00" : String.valueOf(decade)) + "后";
    }

    /** month counts from 0, as Calendar and DatePicker do. */
    public static String getConstellation(int month, int day) {
        // In January (0), day 19 gives 摩羯座, while day 20 passes EDGE_DAYS[0] and gives 水瓶座. A
        // month outside 0..11 throws ArrayIndexOutOfBoundsException.
        return day <= EDGE_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }

    public static String getConstellation(long birthdayMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdayMillis);
        // Calendar.MONTH is already zero-based, matching what the method above expects.
        return getConstellation(birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
    }
}
