package com.veltavio.zenraren.common.utils;

import com.veltavio.zenraren.common.R;

/**
 * Sex type as the server sends it: "1" male, "2" female.
 */
public final class SexUtils {

    private SexUtils() {
    }

    public static boolean isMale(String sexType) {
        return "1".equals(sexType);
    }

    public static boolean isFemale(String sexType) {
        return "2".equals(sexType);
    }

    public static int getSexIcon(String sexType) {
        return isFemale(sexType) ? R.drawable.common_ic_sex_female : R.drawable.common_ic_sex_male;
    }

    public static int getSexIconRes(String sexType) {
        return getSexIcon(sexType);
    }

    public static int getSexIconResId(String sexType) {
        return getSexIcon(sexType);
    }

    public static int getSexTypeIcon(String sexType) {
        return getSexIcon(sexType);
    }

    /** The icon, or 0 for no icon when the sex is unknown and {@code showUnknown} is false. */
    public static int getSexImageRes(String sexType, boolean showUnknown) {
        if (!isMale(sexType) && !isFemale(sexType) && !showUnknown) return 0;
        return getSexIcon(sexType);
    }

    public static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
