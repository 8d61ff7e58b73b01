package com.veltavio.zenraren.common.utils;

/**
 * Texts of the profile tags whose codes the server sends.
 */
public final class TextTagUtils {

    private TextTagUtils() {
    }

    /** Dating intention: 1 friends, 2 dating, 3 marriage; an unknown code has no text. */
    public static String getDatingIntentionText(String code) {
        if ("1".equals(code)) return "交友";
        if ("2".equals(code)) return "恋爱";
        if ("3".equals(code)) return "结婚";
        return "";
    }

    /** Orientation: 1 straight, 2 gay, 3 bisexual; anything else (kept private) has no text. */
    public static String getSexualText(String code) {
        if ("1".equals(code)) return "异性恋";
        if ("2".equals(code)) return "同性恋";
        if ("3".equals(code)) return "双性恋";
        return "";
    }
}
