/*
 * Binds the views of WhoIsTheSpyInvitStartGameView by id into the target's fields and routes taps
 * on the start text to its onViewClicked. unbind reverses this by nulling the fields and detaching
 * the listener, and it may be called only once.
 */
package com.veltavio.zenraren.call.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.widget.LoadingLayout;

public class WhoIsTheSpyInvitStartGameView_ViewBinding implements Unbinder {
  private WhoIsTheSpyInvitStartGameView target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewTvStartGame;

  @UiThread
  public WhoIsTheSpyInvitStartGameView_ViewBinding(final WhoIsTheSpyInvitStartGameView target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is absent or has the
    // wrong type.
    target.topOperation = Utils.findRequiredViewAsType(source, R.id.topOperation, "field 'topOperation'", WhoIsTheSpyTopOperationView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvStartGame, "field 'tvStartGame' and method 'onViewClicked'");
    target.tvStartGame = Utils.castView(view, R.id.tvStartGame, "field 'tvStartGame'", TextView.class);
    viewTvStartGame = view;
    // The debouncing listener drops a tap that follows another too quickly, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.relContent = Utils.findRequiredViewAsType(source, R.id.relContent, "field 'relContent'", RelativeLayout.class);
    target.loadLayout = Utils.findRequiredViewAsType(source, R.id.loadLayout, "field 'loadLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhoIsTheSpyInvitStartGameView target = this.target;
    // A second call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topOperation = null;
    target.recyclerView = null;
    target.tvStartGame = null;
    target.relContent = null;
    target.loadLayout = null;

    // Uses the saved view, since the target's tvStartGame field has already been cleared.
    viewTvStartGame.setOnClickListener(null);
    viewTvStartGame = null;
  }
}
