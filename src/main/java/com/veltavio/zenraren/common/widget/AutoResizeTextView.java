/*
 * A one-line title that keeps a largest text size, either from setTextSize or from the initial
 * size. On each layout, fit reduces the paint size 1 px at a time until the text fits the width
 * inside the compound padding, or until the minimum size is reached. The minimum starts equal to
 * the largest size, so no shrinking happens until setMinTextSize is called.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A one-line title that shrinks its text, down to a minimum size, until it fits its width.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private float maxTextSize;
    private float minTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getTextSize is in pixels, so both limits are kept in pixels.
        maxTextSize = getTextSize();
        minTextSize = maxTextSize;
    }

    /** Smallest size in pixels. */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    /** Largest size, in pixels. */
    @Override
    public void setTextSize(float size) {
        // Unlike TextView's own setTextSize(float), which takes sp, this one takes pixels and
        // makes it the new upper limit before laying out again.
        maxTextSize = size;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
    }

    private void fit(int available) {
        // Before the view has a width, or when it has no text, the size is left unchanged.
        if (available <= 0 || getText() == null) return;
        float size = maxTextSize;
        getPaint().setTextSize(size);
        // The text is measured with the view's own paint, so the loop leaves that paint at the
        // chosen size. For example, with a largest size of 40, a smallest of 30, a width of 200,
        // and text that measures 250 at size 40, the width shrinks roughly in proportion and the
        // loop stops at about 32.
        while (size > minTextSize && getPaint().measureText(getText().toString()) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        // 1 px steps can go below a fractional minimum, for example from 31 to 30 when the minimum
        // is 30.5; Math.max keeps the size passed on at 30.5.
        if (size != getTextSize()) super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
    }
}
