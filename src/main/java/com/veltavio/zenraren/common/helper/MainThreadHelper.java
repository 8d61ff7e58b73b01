package com.veltavio.zenraren.common.helper;

import android.os.Handler;
import android.os.Looper;

/** Runs a task on the main thread. */
public final class MainThreadHelper {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadHelper() {
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }
}
