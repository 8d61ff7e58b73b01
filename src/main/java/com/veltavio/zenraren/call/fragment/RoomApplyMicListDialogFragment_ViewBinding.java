/*
 * Connects the apply-mic dialog's annotated fields and its close handler to views in the layout
 * passed to ButterKnife.bind. The constructor looks up each view by id, assigns it to the
 * fragment's fields and wires the close icon to onViewClicked. unbind reverses all of this and may
 * run only once per binding.
 */
package com.veltavio.zenraren.call.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.widget.LoadingLayout;

public class RoomApplyMicListDialogFragment_ViewBinding implements Unbinder {
  private RoomApplyMicListDialogFragment target;

  private View viewCloseDialog;

  public RoomApplyMicListDialogFragment_ViewBinding(final RoomApplyMicListDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time, naming the quoted field, if the id is missing from
    // the layout or the view has a different type.
    target.mRecyclerViewApply = Utils.findRequiredViewAsType(source, R.id.recyclerViewApply, "field 'mRecyclerViewApply'", RecyclerView.class);
    target.relEmpty = Utils.findRequiredViewAsType(source, R.id.relEmpty, "field 'relEmpty'", RelativeLayout.class);
    target.loadBar = Utils.findRequiredViewAsType(source, R.id.loadBar, "field 'loadBar'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCloseDialog, "method 'onViewClicked'");
    viewCloseDialog = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls dismiss only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RoomApplyMicListDialogFragment target = this.target;
    // Clearing target first makes a second unbind fail loudly instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewApply = null;
    target.relEmpty = null;
    target.loadBar = null;

    // Removing the listener keeps the view from holding a reference to the fragment after the view
    // is destroyed.
    viewCloseDialog.setOnClickListener(null);
    viewCloseDialog = null;
  }
}
