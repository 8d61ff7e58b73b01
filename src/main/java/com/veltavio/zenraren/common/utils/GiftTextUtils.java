package com.veltavio.zenraren.common.utils;

import android.text.SpannableString;
import android.text.TextUtils;

/**
 * Texts of gifts in messages and records.
 */
public final class GiftTextUtils {

    private GiftTextUtils() {
    }

    /** The text as a spannable; emoji need no images here, so it is kept as written. */
    public static SpannableString toSpannable(String text, int textSize) {
        return new SpannableString(text == null ? "" : text);
    }

    /** "time 在 place 送出 gift". */
    public static String formatSendGiftDetail(String time, String where, String giftName) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(time)) sb.append(time).append(' ');
        if (!TextUtils.isEmpty(where)) sb.append("在").append(where);
        sb.append("送出").append(giftName == null ? "" : giftName);
        return sb.toString();
    }
}
