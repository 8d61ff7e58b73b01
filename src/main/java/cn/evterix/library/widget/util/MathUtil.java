package cn.evterix.library.widget.util;

public final class MathUtil {
    private MathUtil() {
    }

    /** value limited to [min, max]. */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
