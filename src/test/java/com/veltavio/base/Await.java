package com.veltavio.base;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper while a background request finishes, until a condition holds or time runs out.
 */
public final class Await {
    private Await() {
    }

    public static boolean until(long millis, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(30);
        } while (System.currentTimeMillis() < deadline);
        return false;
    }
}
