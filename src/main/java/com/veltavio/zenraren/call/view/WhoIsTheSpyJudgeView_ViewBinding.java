/*
 * Binds the judge view's top bar, two word labels, role grid and restart button by id into the
 * target's fields. Restart taps go to onViewClicked through a debounced listener. unbind nulls
 * those fields, detaches the listener and refuses a second call.
 */
package com.veltavio.zenraren.call.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class WhoIsTheSpyJudgeView_ViewBinding implements Unbinder {
  private WhoIsTheSpyJudgeView target;

  /**
   * Saved so unbind can detach the listener after target.btnPlayAgain is nulled.
   */
  private View viewBtnPlayAgain;

  @UiThread
  public WhoIsTheSpyJudgeView_ViewBinding(final WhoIsTheSpyJudgeView target, View source) {
    this.target = target;

    View view;
    // Any missing or mistyped id throws here, while the view is being constructed.
    target.topOperation = Utils.findRequiredViewAsType(source, R.id.topOperation, "field 'topOperation'", WhoIsTheSpyTopOperationView.class);
    target.tvCivilianRoleWord = Utils.findRequiredViewAsType(source, R.id.tvCivilianRoleWord, "field 'tvCivilianRoleWord'", TextView.class);
    target.tvUndercoverRoleWord = Utils.findRequiredViewAsType(source, R.id.tvUndercoverRoleWord, "field 'tvUndercoverRoleWord'", TextView.class);
    target.recyclerViewRole = Utils.findRequiredViewAsType(source, R.id.recyclerViewRole, "field 'recyclerViewRole'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnPlayAgain, "field 'btnPlayAgain' and method 'onViewClicked'");
    target.btnPlayAgain = Utils.castView(view, R.id.btnPlayAgain, "field 'btnPlayAgain'", Button.class);
    viewBtnPlayAgain = view;
    // Rapid repeat taps are dropped, so the confirm dialog opens once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WhoIsTheSpyJudgeView target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topOperation = null;
    target.tvCivilianRoleWord = null;
    target.tvUndercoverRoleWord = null;
    target.recyclerViewRole = null;
    target.btnPlayAgain = null;

    // Detaching the listener drops its reference to the judge view.
    viewBtnPlayAgain.setOnClickListener(null);
    viewBtnPlayAgain = null;
  }
}
