/*
 * Reads the status bar height in pixels from the platform's status_bar_height dimension resource.
 */
package cn.evterix.lib.utils;

import android.content.Context;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, and the method then gives 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
