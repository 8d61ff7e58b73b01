/*
 * Runs work on the main thread through one lazily created static Handler bound to the main Looper.
 * post and postAtTime run inline on the main thread and queue otherwise, while the delayed
 * variants always queue.
 */
package cn.evterix.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Thread Helper
 *
 */
public class UiThreadHelper {

    private static Handler handler;

    private UiThreadHelper() {
    }

    /**
     * Runs directly on the main thread, otherwise posts to the main looper.
     */
    public static void post(Runnable r) {
        ensureHandler();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs synchronously, before post returns.
            r.run();
        } else {
            handler.post(r);
        }
    }

    /**
     * Runs directly on the main thread, otherwise posts with the given token.
     */
    public static void postAtTime(Runnable r, Object token) {
        ensureHandler();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An inline run registers no token, so removeCallbacks(token) cannot affect it.
            r.run();
        } else {
            handler.postAtTime(r, token, SystemClock.uptimeMillis());
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        ensureHandler();
        // Always queued, even on the main thread; the delay is measured on the uptime clock.
        handler.postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    public static void postDelayedWithToken(Runnable r, Object token, long delayMillis) {
        ensureHandler();
        Message msg = Message.obtain(handler, r);
        msg.obj = token;
        // The token is stored as the queued message's obj, which removeCallbacks(token) matches.
        handler.postAtTime(r, token, SystemClock.uptimeMillis() + delayMillis);
    }

    public static void removeCallbacks(Object token) {
        ensureHandler();
        // A null token clears everything queued on the shared handler, including other callers'
        // work.
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * Lazily creates the main-looper handler.
     */
    private static synchronized void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

}
