/*
 * Colour helpers: clamping a value to a range and replacing the alpha of a colour.
 */
package cn.evterix.lib.utils;

import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The colour with its alpha set to alpha (0..1) times 255. */
    public static int colorWithAlpha(float alpha, int color) {
        // Alpha is clamped to 0..1 first, so 0.5 gives round(127.5) = 128 and 1.5 gives 255.
        int a = Math.round(clamp(alpha, 0f, 1f) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
