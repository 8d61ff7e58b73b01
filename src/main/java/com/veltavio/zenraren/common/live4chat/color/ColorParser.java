package com.veltavio.zenraren.common.live4chat.color;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Small helpers of the room screens: colours and numbers the server sends as text, counts shown
 * short ("1.2万", "3.4k"), text cut to a display width, and a guard against double taps.
 */
public final class ColorParser {
    /** Taps closer together than this count as one. */
    public static final long FAST_CLICK_MS = 500L;

    private static long lastClickAt;
    private static String currentTabTag = "";
    private static boolean inConference;

    private ColorParser() {
    }

    /** "#RRGGBB", "#AARRGGBB" or the same without '#'; anything else reads as white. */
    public static int parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.WHITE;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    public static int parseColor(String color) {
        return parse(color);
    }

    public static int toInt(String number) {
        try {
            return TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && text.trim().matches("-?\\d+");
    }

    public static int parseReviveCount(String count) {
        return Math.max(0, toInt(count));
    }

    /** Counts of ten thousand and more as "1.2万". */
    public static String formatCount(long count) {
        return formatCount(String.valueOf(count), 10000f, "万");
    }

    /** The count as a share of base with one decimal and the unit ("3.4k"), or as it is below base. */
    public static String formatCount(String count, float base, String unit) {
        long value;
        try {
            value = Long.parseLong(count == null ? "0" : count.trim());
        } catch (NumberFormatException e) {
            return count == null ? "0" : count;
        }
        if (value < base) {
            return String.valueOf(value);
        }
        BigDecimal shown = BigDecimal.valueOf(value)
                .divide(new BigDecimal(Float.toString(base)), 1, RoundingMode.DOWN).stripTrailingZeros();
        return shown.toPlainString() + unit;
    }

    public static String formatNumber(long number) {
        return formatCount(number);
    }

    /** Display width: a Chinese character counts two, other characters one. */
    public static int getTextLength(String text) {
        int length = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
            length += text.charAt(i) > 0x7F ? 2 : 1;
        }
        return length;
    }

    /** The head of the text that fits the display width. */
    public static String subText(String text, int width) {
        if (text == null) {
            return "";
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0x7F ? 2 : 1;
            if (length > width) {
                return text.substring(0, i);
            }
        }
        return text;
    }

    /** True for a tap that follows the previous one too closely. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickAt < FAST_CLICK_MS;
        if (!fast) {
            lastClickAt = now;
        }
        return fast;
    }

    /** Taps are blocked while one was just handled. */
    public static boolean isBlocked() {
        return isFastClick();
    }

    public static boolean shouldPostTabClick() {
        return !isFastClick();
    }

    public static String getCurrentTabTag() {
        return currentTabTag;
    }

    public static boolean isInConference() {
        return inConference;
    }

    /** Set by the live room's conference call while it is connected. */
    public static void setInConference(boolean inConference) {
        ColorParser.inConference = inConference;
    }
}
