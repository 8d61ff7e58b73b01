package cn.evterix.lib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread for delayed and repeating tasks.
 */
public class DelayedTaskHandler extends Handler {
    public DelayedTaskHandler() {
        super(Looper.getMainLooper());
    }
}
