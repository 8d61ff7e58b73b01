package com.veltavio.zenraren.live.common;

import android.view.View;

/** Long presses on the rows of the live lists. */
public interface ItemLongClickListener {

    void onItemLongClick(View view, int position);
}
