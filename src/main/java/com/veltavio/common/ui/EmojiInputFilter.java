/*
 * An InputFilter that checks only the newly inserted range and rejects the whole insertion if any
 * char is a UTF-16 surrogate or an OTHER_SYMBOL; pasting "hi" plus an emoji therefore drops the
 * "hi" as well.
 */
package com.veltavio.common.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 含代理字符或其他符号（如表情）时拒绝本次输入
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        // null tells the framework to keep the inserted text unchanged.
        return null;
    }

}
