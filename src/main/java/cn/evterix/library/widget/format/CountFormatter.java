/*
 * Forwards to CountFormatUtils: 12345 shows as 1.2万, 9999 stays 9999.
 */
package cn.evterix.library.widget.format;

import cn.evterix.library.widget.util.CountFormatUtils;

public final class CountFormatter {
    private CountFormatter() {
    }

    /** See {@link CountFormatUtils#formatCount(long)}. */
    public static String format(long count) {
        return CountFormatUtils.formatCount(count);
    }
}
