package cn.evterix.library.widget.util;

import java.util.Locale;

/**
 * Counts as shown under posts: below 10000 as they are, then in 万 with one decimal ("1.2万"), from 100000000 in 亿.
 */
public final class CountFormatUtils {
    private CountFormatUtils() {
    }

    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            return oneDecimal(count / 10000.0) + "万";
        }
        return oneDecimal(count / 100000000.0) + "亿";
    }

    private static String oneDecimal(double value) {
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /** The count in the text formatted; text that is no whole number is shown as it is. */
    public static String formatCountText(String count) {
        try {
            return formatCount(Long.parseLong(count.trim()));
        } catch (Exception e) {
            return count;
        }
    }

    /** 0 when the text is no whole number. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
