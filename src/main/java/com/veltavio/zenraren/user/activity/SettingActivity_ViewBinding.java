/*
 * Connects SettingActivity's fields and click handling to the inflated layout in the form
 * ButterKnife generates. The constructor looks up each required view by id, casts it into the
 * matching activity field, keeps a private reference, and installs a DebouncingOnClickListener
 * that forwards to onViewClicked. unbind reverses all of this: it clears the activity fields,
 * removes every listener, and drops the references. It may run only once per binding.
 */
package com.veltavio.zenraren.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.user.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private SettingActivity target;

  /**
   * These references are kept only so unbind can remove the listeners it installed.
   */
  private View viewSettingNewMessage;
  private View viewAccountSafe;
  private View viewSettingBlacklist;
  private View viewCleanCache;
  private View viewAboutZenraren;
  private View viewCheckNetword;
  private View viewLoginOut;
  private View viewDeveloperMode;
  private View viewTitle;

  /**
   * @param target Target class for view binding.
   * @param source Source on which the ButterKnife binders will look for bindable members.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.rlSettingNewMessage, "field 'mRlSettingNewMessage' and method 'onViewClicked'");
    // castView checks the view against RelativeLayout, and its text goes into the error if the
    // layout holds another type.
    target.mRlSettingNewMessage = Utils.castView(view, R.id.rlSettingNewMessage, "field 'mRlSettingNewMessage'", RelativeLayout.class);
    viewSettingNewMessage = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap opens one page or dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAccountSafe, "field 'mRlAccountSafe' and method 'onViewClicked'");
    target.mRlAccountSafe = Utils.castView(view, R.id.rlAccountSafe, "field 'mRlAccountSafe'", RelativeLayout.class);
    viewAccountSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSettingBlacklist, "field 'mRlSettingBlacklist' and method 'onViewClicked'");
    target.mRlSettingBlacklist = Utils.castView(view, R.id.rlSettingBlacklist, "field 'mRlSettingBlacklist'", RelativeLayout.class);
    viewSettingBlacklist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCleanCache, "field 'mRlCleanCache' and method 'onViewClicked'");
    target.mRlCleanCache = Utils.castView(view, R.id.rlCleanCache, "field 'mRlCleanCache'", RelativeLayout.class);
    viewCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAboutZenraren, "field 'mRlAboutZenraren' and method 'onViewClicked'");
    target.mRlAboutZenraren = Utils.castView(view, R.id.rlAboutZenraren, "field 'mRlAboutZenraren'", RelativeLayout.class);
    viewAboutZenraren = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCheckNetword, "field 'mRlCheckNetword' and method 'onViewClicked'");
    target.mRlCheckNetword = Utils.castView(view, R.id.rlCheckNetword, "field 'mRlCheckNetword'", RelativeLayout.class);
    viewCheckNetword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLoginOut, "field 'mBtnLoginOut' and method 'onViewClicked'");
    // The logout row is cast to Button, unlike the other rows, which are RelativeLayouts.
    target.mBtnLoginOut = Utils.castView(view, R.id.btnLoginOut, "field 'mBtnLoginOut'", Button.class);
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDeveloperMode, "field 'mRlDeveloperMode' and method 'onViewClicked'");
    target.mRlDeveloperMode = Utils.castView(view, R.id.rlDeveloperMode, "field 'mRlDeveloperMode'", RelativeLayout.class);
    viewDeveloperMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title view has no field in the activity; it is bound only for its click, which
    // onViewClicked turns into the developer-mode prompt.
    view = Utils.findRequiredView(source, R.id.module_title_text_view, "method 'onViewClicked'");
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity's view fields are null, so any later code that reads them
    // sees null.
    target.mRlSettingNewMessage = null;
    target.mRlAccountSafe = null;
    target.mRlSettingBlacklist = null;
    target.mRlCleanCache = null;
    target.mRlAboutZenraren = null;
    target.mRlCheckNetword = null;
    target.mBtnLoginOut = null;
    target.mRlDeveloperMode = null;

    // Each listener is removed before its reference is dropped, so no view keeps a listener that
    // points at the activity.
    viewSettingNewMessage.setOnClickListener(null);
    viewSettingNewMessage = null;
    viewAccountSafe.setOnClickListener(null);
    viewAccountSafe = null;
    viewSettingBlacklist.setOnClickListener(null);
    viewSettingBlacklist = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewAboutZenraren.setOnClickListener(null);
    viewAboutZenraren = null;
    viewCheckNetword.setOnClickListener(null);
    viewCheckNetword = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
    viewDeveloperMode.setOnClickListener(null);
    viewDeveloperMode = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
  }
}
