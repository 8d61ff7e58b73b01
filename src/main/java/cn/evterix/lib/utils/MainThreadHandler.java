package cn.evterix.lib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, now or after a delay.
 */
public class MainThreadHandler extends Handler {
    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public boolean runDelayed(Runnable task, long delayMillis) {
        return postDelayed(task, delayMillis);
    }
}
