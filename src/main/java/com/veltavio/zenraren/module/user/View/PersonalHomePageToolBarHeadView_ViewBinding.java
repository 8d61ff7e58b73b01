/*
 * Binds the toolbar head view: finds its nine child views by id, stores them in its fields, and
 * routes clicks on five of them (back, message, followed icon, follow text, menu) to the view's
 * matching handler methods. The five clickable views are also kept here so unbind can detach their
 * listeners after clearing the fields, and unbind may run only once.
 */
package com.veltavio.zenraren.module.user.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.R;

public class PersonalHomePageToolBarHeadView_ViewBinding implements Unbinder {
  private PersonalHomePageToolBarHeadView target;

  /**
   * Kept so unbind can remove the listener from each clickable view after the matching target
   * fields have been set to null.
   */
  private View backView;
  private View msgView;
  private View hasFollowView;
  private View followView;
  private View menuView;

  @UiThread
  public PersonalHomePageToolBarHeadView_ViewBinding(PersonalHomePageToolBarHeadView target) {
    // Searches the target itself, so its layout must already be inflated.
    this(target, target);
  }

  @UiThread
  public PersonalHomePageToolBarHeadView_ViewBinding(final PersonalHomePageToolBarHeadView target,
      View source) {
    this.target = target;

    // Reused for each clickable view: found once as a plain View, cast for the field, then given
    // its listener.
    View view;
    target.mRlToolBarBg = Utils.findRequiredView(source, R.id.rlToolBarBg, "field 'mRlToolBarBg'");
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops further clicks until a posted re-enable has run on the main
    // thread, so a quick double tap on any bound view runs only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvBackClicked();
      }
    });
    target.mTvToolBarNickName = Utils.findRequiredViewAsType(source, R.id.tvToolBarNickName, "field 'mTvToolBarNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivToolBarMsg, "field 'mIvToolBarMsg' and method 'onMIvToolBarMsgClicked'");
    target.mIvToolBarMsg = Utils.castView(view, R.id.ivToolBarMsg, "field 'mIvToolBarMsg'", ImageView.class);
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvToolBarMsgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHasFollow, "field 'mIvHasFollow' and method 'onMIvHasFollowClicked'");
    target.mIvHasFollow = Utils.castView(view, R.id.ivHasFollow, "field 'mIvHasFollow'", ImageView.class);
    hasFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvHasFollowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFollow, "field 'mTvFollow' and method 'onMTvFollowClicked'");
    target.mTvFollow = Utils.castView(view, R.id.tvFollow, "field 'mTvFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvFollowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'mIvMenu' and method 'onMIvMenuClicked'");
    target.mIvMenu = Utils.castView(view, R.id.ivMenu, "field 'mIvMenu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvMenuClicked();
      }
    });
    target.mRlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'mRlToolBar'", RelativeLayout.class);
    target.mStatusBarHeight = Utils.findRequiredView(source, R.id.statusBarHeight, "field 'mStatusBarHeight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalHomePageToolBarHeadView target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlToolBarBg = null;
    target.mIvBack = null;
    target.mTvToolBarNickName = null;
    target.mIvToolBarMsg = null;
    target.mIvHasFollow = null;
    target.mTvFollow = null;
    target.mIvMenu = null;
    target.mRlToolBar = null;
    target.mStatusBarHeight = null;

    // Removing the listeners drops their captured reference to the target along with the view
    // references.
    backView.setOnClickListener(null);
    backView = null;
    msgView.setOnClickListener(null);
    msgView = null;
    hasFollowView.setOnClickListener(null);
    hasFollowView = null;
    followView.setOnClickListener(null);
    followView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
