package com.veltavio.zenraren.live.helper;

import android.os.Handler;
import android.os.Looper;

/** Small helpers of the live screens. */
public final class LiveHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LiveHelper() {
    }

    /** Runs the action once the views laid out in this frame are done, on the main thread. */
    public static void runAfterLayout(Runnable action) {
        MAIN.removeCallbacks(action);
        MAIN.post(action);
    }
}
