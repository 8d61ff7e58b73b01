/*
 * A centered white-on-blue text badge, styled in the constructor. setLevel shows "Lv." followed by
 * whatever WealthLevelView.parse returns for the given text.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A user's account level as a small badge ("Lv.5").
 */
public class AccountLevelView extends AppCompatTextView {

    public AccountLevelView(Context context) {
        this(context, null);
    }

    public AccountLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The text size is in sp, because the plain setTextSize(float) is used, while the padding
        // is in raw pixels and not scaled for density.
        setTextSize(10);
        setBackgroundColor(0xFF3F8EFC);
        setPadding(8, 0, 8, 0);
    }

    public void setLevel(String level) {
        setText("Lv." + WealthLevelView.parse(level));
    }
}
