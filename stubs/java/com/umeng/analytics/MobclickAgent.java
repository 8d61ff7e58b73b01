// Stand-in for the Umeng SDK (not served by any registry): page statistics are only counted here, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static boolean sCatchUncaughtExceptions = true;
    private static int sResumed;

    public static void setCatchUncaughtExceptions(boolean enabled) {
        sCatchUncaughtExceptions = enabled;
    }

    public static boolean isCatchUncaughtExceptions() {
        return sCatchUncaughtExceptions;
    }

    public static void onResume(Context context) {
        sResumed++;
    }

    public static void onPause(Context context) {
        sResumed = Math.max(0, sResumed - 1);
    }
}
