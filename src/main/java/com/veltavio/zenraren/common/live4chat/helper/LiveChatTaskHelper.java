/*
 * Keeps a main-thread loop that reloads the title list through LiveTitleHelper, once at start and
 * then every PERIOD_MS. start removes any pending run before posting a new one, so repeated calls
 * keep a single pending reload, and stop removes it.
 */
package com.veltavio.zenraren.common.live4chat.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * While the live home is shown, reloads the message titles every few minutes.
 */
public final class LiveChatTaskHelper {
    /**
     * Five minutes: 5 × 60 × 1000 = 300000 ms between reloads.
     */
    public static final long PERIOD_MS = 5 * 60 * 1000L;
    private static final LiveChatTaskHelper INSTANCE = new LiveChatTaskHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            LiveTitleHelper.getInstance().load();
            // Reposting itself after each load is what makes the reload repeat until stop removes
            // it.
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    private LiveChatTaskHelper() {
    }

    public static LiveChatTaskHelper getInstance() {
        return INSTANCE;
    }

    public void start() {
        handler.removeCallbacks(reload);
        handler.post(reload);
    }

    public void stop() {
        handler.removeCallbacks(reload);
    }
}
