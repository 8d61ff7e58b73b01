/*
 * Looks up the recycler, the empty-state layout and the loading bar of the on-mic list fragment in
 * its view and stores them in its fields; unbind clears them again.
 */
package com.veltavio.zenraren.call.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.widget.LoadingLayout;

public class RoomOnMicMeetingListDialogFragment_ViewBinding implements Unbinder {
  private RoomOnMicMeetingListDialogFragment target;

  public RoomOnMicMeetingListDialogFragment_ViewBinding(RoomOnMicMeetingListDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // carry all three.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.relEmpty = Utils.findRequiredViewAsType(source, R.id.relEmpty, "field 'relEmpty'", RelativeLayout.class);
    target.loadBar = Utils.findRequiredViewAsType(source, R.id.loadBar, "field 'loadBar'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    RoomOnMicMeetingListDialogFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.relEmpty = null;
    target.loadBar = null;
  }
}
