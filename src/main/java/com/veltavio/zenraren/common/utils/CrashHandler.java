package com.veltavio.zenraren.common.utils;

import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "crash in " + thread.getName(), throwable);
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
