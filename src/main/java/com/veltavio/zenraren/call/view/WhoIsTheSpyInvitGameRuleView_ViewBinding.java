/*
 * Binds the six child views of a WhoIsTheSpyInvitGameRuleView by id and sends clicks on its start
 * button and close icon to the view's onViewClicked. Those two views are kept here so unbind can
 * detach their listeners after nulling every bound field on the target. unbind may run only once.
 */
package com.veltavio.zenraren.call.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class WhoIsTheSpyInvitGameRuleView_ViewBinding implements Unbinder {
  private WhoIsTheSpyInvitGameRuleView target;

  private View viewTvStartGame;

  private View viewImgClose;

  public WhoIsTheSpyInvitGameRuleView_ViewBinding(WhoIsTheSpyInvitGameRuleView target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent or the view is of another
    // class, so the layout must contain all six views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tvRule, "field 'tvRule'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvStartGame, "field 'tvStartGame' and method 'onViewClicked'");
    target.tvStartGame = Utils.castView(view, R.id.tvStartGame, "field 'tvStartGame'", TextView.class);
    viewTvStartGame = view;
    // The debouncing listener ignores a second tap that arrives before it re-enables, so a quick
    // double tap on start is not handled twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WhoIsTheSpyInvitGameRuleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that a repeated call hits the check above and throws.
    this.target = null;

    target.tvTitle = null;
    target.tvRule = null;
    target.tvContent = null;
    target.tvStartGame = null;
    target.tvTips = null;
    target.imgClose = null;

    // Removing the listeners drops their captured reference to the target.
    viewTvStartGame.setOnClickListener(null);
    viewTvStartGame = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
