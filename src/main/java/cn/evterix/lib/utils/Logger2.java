/*
 * Static log facade whose many names (log, debug, d, print, trace, i, info) all write only while
 * the shared flag set by setDebug is on, whereas e and error always write. Calls without a tag use
 * "Logger2", and trace writes at verbose level.
 */
package cn.evterix.lib.utils;

import android.util.Log;

/**
 * The new stack's log; debug-level lines are written only after {@link #setDebug(boolean)} switched them on,
 * errors always.
 */
public final class Logger2 {
    private static final String TAG = "Logger2";
    private static boolean sDebug;

    private Logger2() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Joins the parts with no separator: ("a", 1, null) gives "a1null".
     */
    private static String text(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static void log(Object msg) {
        if (sDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        if (sDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, Object msg) {
        log(tag, msg);
    }

    public static void debug(Object msg) {
        log(msg);
    }

    public static void debug(String tag, Object msg) {
        log(tag, msg);
    }

    /**
     * A single argument lands here with the default tag, while d(tag, msg) with two arguments
     * resolves to the varargs form below.
     */
    public static void d(Object msg) {
        log(msg);
    }

    /** The tag, then the parts written one after another. */
    public static void d(String tag, Object... parts) {
        // The parts are joined only when debug is on, so no string is built otherwise.
        if (sDebug) Log.d(tag, text(parts));
    }

    public static void print(Object msg) {
        log(msg);
    }

    public static void trace(Object msg) {
        if (sDebug) Log.v(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        if (sDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    /**
     * Errors skip the debug check, so they are written whatever setDebug was given.
     */
    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
