/*
 * Base holder for rows of data type T. Subclasses fill the row in bindData and handle taps in
 * onItemClick; handling long presses is optional.
 */
package com.veltavio.zenraren.common.widget.ptrrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The View constructor attaches click and long-click handlers; the ViewGroup constructor inflates
 * the layout and passes it on to it.
 */
public abstract class BasePtrViewHolder<T> extends RecyclerView.ViewHolder {
    public BasePtrViewHolder(ViewGroup parent, int layoutResId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public BasePtrViewHolder(final View view) {
        super(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The adapter position is read at tap time, so it reflects inserts and removals
                // made after the holder was created.
                BasePtrViewHolder.this.onItemClick(view, BasePtrViewHolder.this.getAdapterPosition());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BasePtrViewHolder.this.onItemLongClick(view, BasePtrViewHolder.this.getAdapterPosition());
                // Returning true consumes the long press, so the tap handler does not also fire
                // for it.
                return true;
            }
        });
    }

    public abstract void bindData(T data, int position);

    public abstract void onItemClick(View view, int position);

    /**
     * Empty by default, yet the long press is still consumed.
     */
    public void onItemLongClick(View view, int position) {
    }
}
