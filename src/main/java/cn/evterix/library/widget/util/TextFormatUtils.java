/*
 * Forwards count formatting to CountFormatUtils and length counting to TextLengthUtils.
 */
package cn.evterix.library.widget.util;

import cn.evterix.library.widget.text.TextLengthUtils;

public final class TextFormatUtils {
    private TextFormatUtils() {
    }

    /** See {@link CountFormatUtils#formatCountText(String)}. */
    public static String formatCount(String count) {
        return CountFormatUtils.formatCountText(count);
    }

    /** See {@link TextLengthUtils#getTextLength(String)}. */
    public static int getTextLength(String text) {
        // Counts code points, so an emoji stored as a surrogate pair counts 1, where
        // String.length() gives 2.
        return TextLengthUtils.getTextLength(text);
    }
}
