/*
 * Draws a centred horizontal row of square dots, one per page, with the dot at the selected
 * position opaque white and the rest half-transparent white. setLength rebuilds the row and
 * selects the first dot; setSelected only recolours dots that exist, so it has an effect only
 * after setLength.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots for a banner: one per page, the current one lit.
 */
public class ViewPagerIndicator extends LinearLayout {

    /**
     * Dot side in raw pixels; each dot gets SIZE / 2 = 6 on either side, so neighbouring dots sit
     * 12 apart.
     */
    private static final int SIZE = 12;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** One dot a page; none hides the row. */
    public void setLength(int length) {
        removeAllViews();
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(SIZE, SIZE);
            lp.setMargins(SIZE / 2, 0, SIZE / 2, 0);
            addView(dot, lp);
        }
        // One page hides the row just as none does: length 1 and length 0 both give GONE.
        setVisibility(length > 1 ? VISIBLE : GONE);
        setSelected(0);
    }

    public void setSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }
}
