/*
 * Wraps a content view and forwards position and recyclability queries to the TextMsgViewHolder
 * held in its package-private holder field. Each forwarding method dereferences that field, so it
 * must be set before any of them is called.
 */
package com.veltavio.zenraren.module.im.adapter;

import android.support.annotation.NonNull;
import android.view.View;

public class RecyclerHolder {
    public final View itemView;

    public final int getAdapterPosition() {
        return getHolder().getAdapterPosition();
    }

    public final int getLayoutPosition() {
        return getHolder().getLayoutPosition();
    }

    public final int getOldPosition() {
        return getHolder().getOldPosition();
    }

    public final boolean isRecyclable() {
        return getHolder().isRecyclable();
    }

    public final void setRecyclable(boolean recyclable) {
        getHolder().setIsRecyclable(recyclable);
    }

    @NonNull
    public MsgContentViewBinder.TextMsgViewHolder getHolder() {
        return holder;
    }

    /**
     * Package-private, so it can be assigned only by code in this package.
     */
    MsgContentViewBinder.TextMsgViewHolder holder;

    public RecyclerHolder(@NonNull View itemView) {
        this.itemView = itemView;
    }
}
