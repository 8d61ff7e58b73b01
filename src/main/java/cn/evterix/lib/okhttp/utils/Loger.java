/*
 * Static log facade over android.util.Log. Every d, i and e call writes only while the shared flag
 * set by init is true, and a call without a tag uses "Loger". The flag starts false, so nothing is
 * written until init(true).
 */
package cn.evterix.lib.okhttp.utils;

import android.util.Log;

/**
 * The app's log; it writes only after {@link #init(boolean)} has switched it on (debug builds).
 */
public final class Loger {
    private static final String DEFAULT_TAG = "Loger";
    private static boolean sEnabled;

    private Loger() {
    }

    public static void init(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void d(Object msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        // String.valueOf turns a null message into "null" instead of throwing.
        if (sEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(Object msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object msg) {
        if (sEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (sEnabled) Log.e(tag, String.valueOf(msg));
    }
}
