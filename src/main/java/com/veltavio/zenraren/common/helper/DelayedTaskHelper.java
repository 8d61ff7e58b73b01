package com.veltavio.zenraren.common.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on a looper (the main one by default) and forgets them on request, so a view
 * can cancel its countdowns when it goes away.
 */
public class DelayedTaskHelper {

    private final Handler handler;

    public DelayedTaskHelper() {
        this(Looper.getMainLooper());
    }

    public DelayedTaskHelper(Looper looper) {
        handler = new Handler(looper);
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void remove(Runnable task) {
        handler.removeCallbacks(task);
    }

    public void removeCallbacks(Runnable task) {
        remove(task);
    }
}
