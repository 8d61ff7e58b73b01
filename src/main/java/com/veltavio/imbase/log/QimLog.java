/*
 * Static logging gate for the IM client: each method writes to android.util.Log only while enabled
 * is true and returns at once otherwise, so the text is never built when logging is off.
 */
package com.veltavio.imbase.log;

import android.util.Log;

/**
 * Log output of the IM client; silent unless {@link #enabled} is set (QimClient.init's debug flag).
 */
public class QimLog {

    /**
     * Public and plainly static, so it is set directly and read on every call; nothing else guards
     * the output.
     */
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String tag, Object... parts) {
        if (enabled) {
            Log.i(tag, join(parts));
        }
    }

    public static void infoMessage(String tag, String message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void infoFormat(String tag, String format, Object... args) {
        if (enabled) {
            Log.i(tag, String.format(format, args));
        }
    }

    public static void error(String tag, Object... parts) {
        if (enabled) {
            Log.e(tag, join(parts));
        }
    }

    public static void errorMessage(String tag, String message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    /**
     * Appends each part in its string form, so a null part prints "null", and a null array gives
     * an empty line.
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
