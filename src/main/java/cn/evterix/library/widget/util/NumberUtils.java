/*
 * Forwards to CountFormatUtils: "12345" becomes 1.2万, "abc" comes back unchanged.
 */
package cn.evterix.library.widget.util;

public final class NumberUtils {
    private NumberUtils() {
    }

    /** See {@link CountFormatUtils#formatCountText(String)}. */
    public static String formatCount(String count) {
        return CountFormatUtils.formatCountText(count);
    }
}
