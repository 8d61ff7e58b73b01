package cn.evterix.lib.okhttp.utils;

import android.util.Log;

/**
 * The HTTP client's own log, shown when OkHttpUtils runs in debug mode.
 */
public final class OkLoger {
    private static final String TAG = "OkHttpUtils";

    private OkLoger() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
