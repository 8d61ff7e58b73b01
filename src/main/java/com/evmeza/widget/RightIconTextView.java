/*
 * Before each draw, this text view finds the first compound drawable in left, top, right, bottom
 * order and sets the matching gravity. It then shifts the canvas so the icon and text together sit
 * centered on that axis. applyIconGravity picks the drawable and gravity. translateForGravity
 * measures text, icon, drawable padding and view padding, then translates by half the spare space,
 * negated for right or bottom.
 */
package com.evmeza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class RightIconTextView extends AppCompatTextView {

    public RightIconTextView(Context context) {
        super(context);
    }

    public RightIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The translation has to happen before super.onDraw so the text and drawables are drawn at
        // the shifted origin.
        applyIconGravity(this, canvas);
        super.onDraw(canvas);
    }

    void translateForGravity(TextView txt, Canvas canvas, Drawable icon,
                             int gravity) {
        int drawablePadding = txt.getCompoundDrawablePadding();
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                // Block width is the measured text plus icon width, drawable padding and left and
                // right padding; a 200px view with text 80, icon 24, drawable padding 8 and no
                // padding gives 112, so LEFT shifts by (200 - 112) / 2 = 44 and RIGHT by -44.
                float txtWidth = txt.getPaint().measureText(txt.getText().toString())
                        + icon.getIntrinsicWidth() + drawablePadding
                        + txt.getPaddingLeft() + txt.getPaddingRight();
                canvas.translate(
                        (gravity == Gravity.LEFT) ? (txt.getWidth() - txtWidth) / 2 : (gravity == Gravity.RIGHT) ? -(txt
                                .getWidth() - txtWidth) / 2 : 0f, 0f);
                break;
            case Gravity.TOP:
            case Gravity.BOTTOM:
                // The text height is descent minus ascent (ascent is negative) for a single line,
                // to which icon height, drawable padding and top and bottom padding are added.
                Paint.FontMetrics fontMetrics = txt.getPaint().getFontMetrics();
                float txtHeight = fontMetrics.descent - fontMetrics.ascent
                        + icon.getIntrinsicHeight() + drawablePadding
                        + txt.getPaddingTop() + txt.getPaddingBottom();
                // TOP moves the content down by half the spare height and BOTTOM moves it up by
                // the same amount.
                canvas.translate(0f, (gravity == Gravity.TOP) ? (txt.getHeight() - txtHeight) / 2 : (gravity == Gravity.BOTTOM) ? -(txt
                        .getHeight() - txtHeight) / 2 : 0);
                break;
        }
    }

    private void applyIconGravity(TextView txt, Canvas canvas) {
        Drawable[] drawables = txt.getCompoundDrawables();
        if (drawables == null) {
            return;
        }
        // Only the first non-null drawable decides the gravity and shift; any others are still
        // drawn but play no part here.
        if (drawables[0] != null) {
            txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            translateForGravity(txt, canvas, drawables[0], Gravity.LEFT);
        } else if (drawables[1] != null) {
            txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            translateForGravity(txt, canvas, drawables[1], Gravity.TOP);
        } else if (drawables[2] != null) {
            txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            translateForGravity(txt, canvas, drawables[2], Gravity.RIGHT);
        } else if (drawables[3] != null) {
            txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            translateForGravity(txt, canvas, drawables[3], Gravity.BOTTOM);
        }
    }

}
