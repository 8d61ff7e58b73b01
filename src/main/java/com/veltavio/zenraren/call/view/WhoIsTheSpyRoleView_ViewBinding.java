/*
 * Binds the role view's top bar, word and speak-order labels, card container, tip label and
 * restart button by id, and sends debounced restart taps to onViewClicked. unbind releases all six
 * fields and the listener, and throws if repeated.
 */
package com.veltavio.zenraren.call.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class WhoIsTheSpyRoleView_ViewBinding implements Unbinder {
  private WhoIsTheSpyRoleView target;

  /**
   * Held separately so the listener can be removed after the target's button field is cleared.
   */
  private View viewBtnPlayAgain;

  @UiThread
  public WhoIsTheSpyRoleView_ViewBinding(final WhoIsTheSpyRoleView target, View source) {
    this.target = target;

    View view;
    target.topOperation = Utils.findRequiredViewAsType(source, R.id.topOperation, "field 'topOperation'", WhoIsTheSpyTopOperationView.class);
    target.tvRoleWord = Utils.findRequiredViewAsType(source, R.id.tvRoleWord, "field 'tvRoleWord'", TextView.class);
    target.tvRoleSpeakNum = Utils.findRequiredViewAsType(source, R.id.tvRoleSpeakNum, "field 'tvRoleSpeakNum'", TextView.class);
    // A missing container id fails binding here like any other required view.
    target.relRoleCard = Utils.findRequiredViewAsType(source, R.id.relRoleCard, "field 'relRoleCard'", RelativeLayout.class);
    target.tvGameTip = Utils.findRequiredViewAsType(source, R.id.tvGameTip, "field 'tvGameTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPlayAgain, "field 'btnPlayAgain' and method 'onViewClicked'");
    target.btnPlayAgain = Utils.castView(view, R.id.btnPlayAgain, "field 'btnPlayAgain'", Button.class);
    viewBtnPlayAgain = view;
    // Debouncing keeps a quick double tap from opening two confirm dialogs.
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
    WhoIsTheSpyRoleView target = this.target;
    // Throws on a repeat call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topOperation = null;
    target.tvRoleWord = null;
    target.tvRoleSpeakNum = null;
    target.relRoleCard = null;
    target.tvGameTip = null;
    target.btnPlayAgain = null;

    // Detaching the listener drops its reference to the role view.
    viewBtnPlayAgain.setOnClickListener(null);
    viewBtnPlayAgain = null;
  }
}
