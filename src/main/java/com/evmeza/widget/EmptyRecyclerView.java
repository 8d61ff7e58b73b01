/*
 * List that swaps places with an empty view. When the adapter has no items, the empty view is
 * shown and the list is made invisible, and the reverse when it has items. An observer on the
 * current adapter re-checks this after full changes, insertions and removals, and setAdapter and
 * setEmptyView re-check it as well.
 */
package com.evmeza.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {
	private View emptyView;

	public EmptyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyRecyclerView(Context context) {
		super(context);
	}

	public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Item range changes and moves do not change the count, so they are not observed.
	 */
	final private AdapterDataObserver adapterObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateEmptyState();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateEmptyState();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateEmptyState();
		}
	};

	void updateEmptyState() {
		// Does nothing until both an empty view and an adapter are set.
		if (emptyView != null && getAdapter() != null) {
			final boolean emptyViewVisible = (getAdapter().getItemCount() == 0);
			emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
			// INVISIBLE rather than GONE keeps the list's place in the layout.
			setVisibility(emptyViewVisible ? INVISIBLE : VISIBLE);
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		final Adapter oldAdapter = getAdapter();
		if (oldAdapter != null) {
			// The old adapter is unregistered so its changes no longer drive this view.
			oldAdapter.unregisterAdapterDataObserver(adapterObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(adapterObserver);
		}

		updateEmptyState();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyState();
	}
}
