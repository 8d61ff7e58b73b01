/*
 * View holder that makes itself the click and long-click listener of its item view. It passes each
 * event, with the item's layout position, to the listeners given at construction, and either
 * listener may be null.
 */
package com.veltavio.zenraren.common.widget.recyitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public class RecyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private ItemClickListener clickListener;

    private ItemLongClickListener longClickListener;

    private View rootView;

    public RecyViewHolder(View itemView, ItemClickListener itemClickListener, ItemLongClickListener itemLongClickListener) {
        super(itemView);
        this.clickListener = itemClickListener;
        this.longClickListener = itemLongClickListener;
        this.rootView = itemView;

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (clickListener != null) {
            clickListener.onItemClick(v, getLayoutPosition());
        }
    }

    /**
     * Returns true even when there is no listener, so a long press is always consumed and no
     * ordinary click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, getLayoutPosition());
        }
        return true;
    }
}
