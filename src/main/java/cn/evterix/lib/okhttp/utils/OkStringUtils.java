package cn.evterix.lib.okhttp.utils;

/**
 * String checks used inside the HTTP client.
 */
public final class OkStringUtils {
    private OkStringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
