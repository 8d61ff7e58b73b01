/*
 * Shows profile tags as gray text chips in a FlowLayout, which wraps them onto new lines. Each
 * setList call rebuilds every chip from the given list.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wefika.flowlayout.FlowLayout;

import java.util.List;

/**
 * A user's profile tags (age, sign, intentions), flowing over as many lines as needed.
 */
public class PersonIntroView extends FlowLayout {

    public PersonIntroView(Context context) {
        this(context, null);
    }

    public PersonIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<String> tags) {
        // Old chips are removed first, so a repeated call replaces the tags instead of adding to
        // them; a null list leaves the view empty.
        removeAllViews();
        if (tags == null) return;
        for (String tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag);
            // The text size is in sp; the padding and margins are raw pixels, with the right and
            // bottom margins spacing the chips within a line and between lines.
            view.setTextSize(11);
            view.setTextColor(0xFF666666);
            view.setBackgroundColor(0xFFF0F0F0);
            view.setPadding(12, 4, 12, 4);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 12, 8);
            addView(view, lp);
        }
    }
}
