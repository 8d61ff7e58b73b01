/*
 * Tracks one press on a TextView from ACTION_DOWN to ACTION_UP. On the down event it maps the
 * touch point to a text offset, and if a ClickableSpan covers that offset, it selects and tints
 * the span's range. On the up event it fires that span's onClick and clears the tint and
 * selection. The hit spans and the tint span are kept in fields between events, and every event is
 * then passed on to Touch.
 */
package com.veltavio.zenraren.comment.helper;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickSpanMovementMethod extends BaseMovementMethod {

    /**
     * A color resource id, set below as a background resource so the widget's background is reset
     * to transparent.
     */
    private static final int transparentColor = android.R.color.transparent;

    /**
     * Filled on each ACTION_DOWN and read again on the ACTION_UP of the same gesture.
     */
    private ClickableSpan[] clickableSpans;
    /**
     * Kept so it can be removed later, since removeSpan needs the same span object that was added.
     */
    private BackgroundColorSpan highlightSpan;
    /**
     * highlightColor is a color value, not a resource id, and goes straight into
     * BackgroundColorSpan.
     */
    private int highlightColor, flags;

    public ClickSpanMovementMethod(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public ClickSpanMovementMethod(int highlightColor, int flags) {
        this.flags = flags;
        this.highlightColor = highlightColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates by dropping the padding and then
            // adding the scroll offset. Example: touch y 120, top padding 20 and scrollY 300 give
            // layout y 400.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-width range returns every ClickableSpan whose range holds this offset; only
            // the first one is used.
            clickableSpans = text.getSpans(off, off, ClickableSpan.class);
            if (clickableSpans.length > 0) {
                Selection.setSelection(text, text.getSpanStart(clickableSpans[0]), text.getSpanEnd(clickableSpans[0]));

                highlightSpan = new BackgroundColorSpan(highlightColor);
                // EXCLUSIVE_EXCLUSIVE keeps the tint from spreading onto text inserted at the
                // span's edges.
                text.setSpan(highlightSpan, text.getSpanStart(clickableSpans[0]), text.getSpanEnd(clickableSpans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                widget.setBackgroundResource(transparentColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (this.clickableSpans.length > 0) {
                clickableSpans[0].onClick(widget);
                if (highlightSpan != null) {
                    text.removeSpan(highlightSpan);
                }
            }
            Selection.removeSelection(text);
            widget.setBackgroundResource(transparentColor);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (highlightSpan != null) {
                text.removeSpan(highlightSpan);
            }
            widget.setBackgroundResource(transparentColor);
        }
        // Every event is forwarded so Touch can handle drag scrolling, and its return value
        // becomes this method's result.
        return Touch.onTouchEvent(widget, text, event);
    }


}
