/*
 * View holder base class whose subclasses fill their views from one item of type T.
 */
package com.veltavio.base.mvp.multeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * SimpleItemViewBinder creates subclasses by reflection, so each one needs a public constructor
 * taking a single View.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called for each bind with the item at that position.
     */
    public abstract void bindView(T t);
}
