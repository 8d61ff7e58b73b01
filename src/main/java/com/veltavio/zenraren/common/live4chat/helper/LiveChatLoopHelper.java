package com.veltavio.zenraren.common.live4chat.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * While the live home is shown, reloads the gift list every few minutes so room messages show new
 * gifts.
 */
public final class LiveChatLoopHelper {
    public static final long PERIOD_MS = 5 * 60 * 1000L;
    private static final LiveChatLoopHelper INSTANCE = new LiveChatLoopHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            GiftCache.getInstance().load();
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    private LiveChatLoopHelper() {
    }

    public static LiveChatLoopHelper getInstance() {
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
