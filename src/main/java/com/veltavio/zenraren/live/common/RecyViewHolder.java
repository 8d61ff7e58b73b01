/*
 * A RecyclerView holder that keeps its row root view and reports clicks and long clicks on that
 * row with the holder's layout position. The three-argument constructor registers the holder as
 * the row's click and long-click listener. The one-argument constructor registers neither, so its
 * listeners fire only if the row is wired to the holder elsewhere.
 */
package com.veltavio.zenraren.live.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public class RecyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

    private View itemRoot;
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;

    public RecyViewHolder(View itemView) {
        super(itemView);
        this.itemRoot = itemView;
    }

    public RecyViewHolder(View itemView, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        super(itemView);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.itemRoot = itemView;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public View getItemRoot() {
        return itemRoot;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (this.clickListener != null) {
            // getLayoutPosition gives the position as laid out now, which can differ from the
            // adapter position while an update is pending.
            clickListener.onItemClick(v, getLayoutPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.longClickListener != null) {
            longClickListener.onItemLongClick(v, getLayoutPosition());
        }
        // Returning true consumes every long press even without a listener, so no click follows
        // it.
        return true;
    }

}
