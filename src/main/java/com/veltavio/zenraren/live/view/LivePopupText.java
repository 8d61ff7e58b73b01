/*
 * Builds a new white-on-dark text view for each call, which the room's small popups use as their
 * content, sized to wrap its text.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/** The text bubble that the small popups of the room show. */
final class LivePopupText {

    private LivePopupText() {
    }

    static TextView create(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(0xCC333333);
        // Padding is 8dp across and half that vertically; at density 2 that is 16 px and 8 px.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }
}
