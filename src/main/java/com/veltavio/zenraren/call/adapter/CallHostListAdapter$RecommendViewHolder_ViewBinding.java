/*
 * Binds the single RecyclerView of a recommendation row into RecommendViewHolder.recyclerView and
 * clears it on unbind. A missing or mistyped view makes construction throw, and a second unbind
 * throws.
 */
package com.veltavio.zenraren.call.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class CallHostListAdapter$RecommendViewHolder_ViewBinding implements Unbinder {
    private CallHostListAdapter.RecommendViewHolder target;

    public CallHostListAdapter$RecommendViewHolder_ViewBinding(CallHostListAdapter.RecommendViewHolder target,
            View source) {
        this.target = target;

        // The holder's constructor uses this field right after binding to attach a horizontal
        // layout manager.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CallHostListAdapter.RecommendViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
