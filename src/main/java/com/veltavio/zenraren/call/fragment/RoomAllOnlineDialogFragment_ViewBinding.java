/*
 * Binds RoomAllOnlineDialogFragment's list and loading views by id and sends taps on the close
 * icon to onViewClicked through a debouncing listener. unbind sets both fields to null and removes
 * the listener. It can run only once; a second call throws IllegalStateException. A required id
 * missing from the inflated layout makes the constructor throw.
 */
package com.veltavio.zenraren.call.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.widget.LoadingLayout;

public class RoomAllOnlineDialogFragment_ViewBinding implements Unbinder {
  private RoomAllOnlineDialogFragment target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View closeDialogView;

  public RoomAllOnlineDialogFragment_ViewBinding(final RoomAllOnlineDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerViewOnline = Utils.findRequiredViewAsType(source, R.id.recyclerViewOnline, "field 'mRecyclerViewOnline'", RecyclerView.class);
    target.loadBar = Utils.findRequiredViewAsType(source, R.id.loadBar, "field 'loadBar'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCloseDialog, "method 'onViewClicked'");
    closeDialogView = view;
    // Filters rapid repeat taps, so a double tap calls dismiss once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RoomAllOnlineDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewOnline = null;
    target.loadBar = null;

    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
  }
}
