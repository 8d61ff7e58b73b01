package com.veltavio.zenraren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Lays a button's word (its second child, a plain TextView that takes no tap) over an image button whose art is a plain
 * placeholder (its first child, which keeps its id, type and tap). The code shows and hides the button, not the word:
 * the word shows while the button does. GONE lays out again (measure); INVISIBLE only draws again (pre-draw).
 */
public class ButtonWordLayout extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {

    public ButtonWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getChildAt(1).setVisibility(getChildAt(0).getVisibility());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        getChildAt(1).setVisibility(getChildAt(0).getVisibility());
        return true;
    }
}
