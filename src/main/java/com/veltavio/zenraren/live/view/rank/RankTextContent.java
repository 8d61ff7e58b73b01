/*
 * Builds the shared text panel of the rank views, white text on a translucent black background,
 * and adds it padded and centred to the given FrameLayout.
 */
package com.veltavio.zenraren.live.view.rank;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The text panel that the simple rank games (frog, monster, PK, Valentine) show their state in. */
final class RankTextContent {

    private RankTextContent() {
    }

    static TextView create(FrameLayout parent) {
        Context context = parent.getContext();
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(0x99000000);
        // The padding is 8dp across and 4dp up and down; at a density of 3 that is 24 and 12
        // pixels.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        parent.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return text;
    }
}
