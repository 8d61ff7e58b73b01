/*
 * Converts dp to pixels using the display density and reads screen measures from the context's
 * resources; dip2px and dpToPx both forward to dp2px.
 */
package com.veltavio.zenraren.common.utils;

import android.content.Context;

/**
 * dp to pixel conversion and screen measures.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, which gives 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimen is absent, and the height then falls back
        // to 24 dp.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 24);
    }
}
