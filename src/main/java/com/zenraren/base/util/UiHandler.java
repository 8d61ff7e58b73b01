/*
 * Static helpers that run or schedule Runnables on the main thread through a single Handler bound
 * to the main Looper and created on first use. Token variants tag posted runnables so that
 * removeCallbacks can drop them as a group.
 */
package com.zenraren.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class UiHandler {
    private static Handler handler;

    private UiHandler() {
    }

    public static void runOnUiThread(Runnable r) {
        ensureHandler();
        // On the main thread the runnable runs synchronously before this method returns; from any
        // other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public static void runOnUiThreadWithToken(Runnable r,Object token) {
        ensureHandler();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            // Posting at the current uptime works like a plain post, but the runnable is tagged so
            // removeCallbacks(token) can drop it. The main-thread branch runs immediately and
            // involves no token.
            handler.postAtTime(r, token,SystemClock.uptimeMillis());
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        ensureHandler();
        // The runnable is always queued, even when called from the main thread, and runs once
        // uptime reaches now plus delayMillis.
        handler.postAtTime(r,SystemClock.uptimeMillis() + delayMillis);
    }

    public static void postDelayedWithToken(Runnable r, Object token, long delayMillis) {
        ensureHandler();
        Message msg = Message.obtain(handler, r);
        msg.obj = token;
        handler.postAtTime(r,token,SystemClock.uptimeMillis() + delayMillis);
    }

    public static void removeCallbacks(Object token) {
        ensureHandler();
        // Removes every pending runnable and message carrying this token; a null token clears all
        // of them.
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * Synchronized so that two threads calling for the first time cannot each create a Handler.
     */
    private static synchronized void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }
}
