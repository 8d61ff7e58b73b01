/*
 * After each layout, grows the left and right padding by equal amounts so the text and its left
 * compound drawable sit centered in the measured width.
 */
package com.evmeza.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CenterIconTextView extends TextView {

    public CenterIconTextView(Context context) {
        super(context);
    }

    public CenterIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Only the left drawable at index 0 is measured; the other compound drawables take no
            // part in the width.
            Drawable drawable = drawables[0];

            TextPaint paint = getPaint();
            String text = getText().toString();

            float textWidth = paint.measureText(text);

            // The icon width counts twice; for example, with measured width 300, text 100, icon
            // 20, drawable padding 10 and zero padding, contentWidth is 100 + 40 + 10 = 150 and
            // each side gets (300 - 150) / 2 = 75.
            float fractor = 2;
            float contentWidth = textWidth + drawable
                    .getIntrinsicWidth() * fractor + getCompoundDrawablePadding()
                    + getPaddingLeft() + getPaddingRight();
            // The current padding is part of contentWidth and is added back here, so the extra
            // space is split evenly on top of the existing padding.
            int paddingLeft = (int) (getPaddingLeft() + (getMeasuredWidth() - contentWidth) / 2.0F);
            int paddingTop = getPaddingTop();
            int paddingRight = (int) (getPaddingRight() + (getMeasuredWidth() - contentWidth) / 2.0F);
            int paddingBottom = getPaddingBottom();
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
}
