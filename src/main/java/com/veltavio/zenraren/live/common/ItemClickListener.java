package com.veltavio.zenraren.live.common;

import android.view.View;

/** Taps on the rows of the live lists (RecyViewHolder reports the row and its position). */
public interface ItemClickListener {

    /** A tap on a row. */
    default void onItemClick(View view, int position) {
    }

    /** A tap on an option row of a question. */
    default void onOptionClick(View view, int position) {
    }
}
