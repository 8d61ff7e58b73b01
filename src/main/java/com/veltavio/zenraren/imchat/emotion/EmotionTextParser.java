package com.veltavio.zenraren.imchat.emotion;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.veltavio.zenraren.imchat.widget.smile.SmileyRepository;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the smiley keys of a text ("[微笑]") as their pictures, at the text size of the view that
 * shows it; other bracketed text stays as it is.
 */
public class EmotionTextParser {

    private static final Pattern KEY = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static CharSequence parse(CharSequence text, TextView view) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        int size = (int) (view.getTextSize() * 1.2f);
        Matcher matcher = KEY.matcher(text);
        while (matcher.find()) {
            Integer resId = SmileyRepository.getInstance().getSmiley(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), resId);
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
