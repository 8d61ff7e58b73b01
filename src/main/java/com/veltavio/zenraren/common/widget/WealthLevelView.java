/*
 * Renders a level as a "V<n>" text badge in white on a fixed background colour, showing negative
 * levels as 0 and text that is not an integer as 0; the NoZero setters also hide the badge unless
 * the level is above 0.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A user's wealth level as a small badge ("V3").
 */
public class WealthLevelView extends AppCompatTextView {

    public WealthLevelView(Context context) {
        this(context, null);
    }

    public WealthLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setBackgroundColor(0xFFFF9800);
        setPadding(8, 0, 8, 0);
    }

    public void setLevel(int level) {
        // Negative input is clamped, so -2 shows as "V0".
        setText("V" + Math.max(level, 0));
    }

    public void setLevel(String level) {
        setLevel(parse(level));
    }

    /** Shows the badge only for a level above 0. */
    public void setLevelNoZero(int level) {
        setVisibility(level > 0 ? VISIBLE : GONE);
        setLevel(level);
    }

    public void setLevelNoZero(String level) {
        setLevelNoZero(parse(level));
    }

    static int parse(String level) {
        try {
            // Null input (trim throws NullPointerException) and text such as "3a" both land in the
            // catch and give 0, while " 7 " gives 7.
            return Integer.parseInt(level.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
