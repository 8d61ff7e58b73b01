package com.veltavio.zenraren.common.utils;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static float clamp(float value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The color with its alpha set to {@code ratio} (0..1) of full. */
    public static int withAlpha(float ratio, int color) {
        int alpha = (int) (clamp(ratio, 0, 1) * 255);
        return (alpha << 24) | (color & 0x00ffffff);
    }

    public static int getAlphaColor(float ratio, int color) {
        return withAlpha(ratio, color);
    }
}
