/*
 * Binds the activity's back button, title text and follow button from a source view and routes
 * clicks on both buttons to onViewClicked. Unbind clears the fields and listeners so the views can
 * be released. The two-argument constructor is the one used when the activity binds against its
 * separately inflated title bar.
 */
package com.veltavio.zenraren.module.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.R;

public class PersonHomePageActivity_ViewBinding implements Unbinder {
  private PersonHomePageActivity target;

  private View viewBack;

  private View viewFollow;

  @UiThread
  public PersonHomePageActivity_ViewBinding(PersonHomePageActivity target) {
    // Binds against the window's decor view when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonHomePageActivity_ViewBinding(final PersonHomePageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from source.
    view = Utils.findRequiredView(source, R.id.btnUserPersonHomeBack, "field 'mBtnUserPersonHomeBack' and method 'onViewClicked'");
    target.mBtnUserPersonHomeBack = Utils.castView(view, R.id.btnUserPersonHomeBack, "field 'mBtnUserPersonHomeBack'", Button.class);
    viewBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvUserPersonHomeTitle = Utils.findRequiredViewAsType(source, R.id.tvUserPersonHomeTitle, "field 'mTvUserPersonHomeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnUserPersonHomeFollow, "field 'mBtnUserPersonHomeFollow' and method 'onViewClicked'");
    target.mBtnUserPersonHomeFollow = Utils.castView(view, R.id.btnUserPersonHomeFollow, "field 'mBtnUserPersonHomeFollow'", Button.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonHomePageActivity target = this.target;
    // Unbinding a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnUserPersonHomeBack = null;
    target.mTvUserPersonHomeTitle = null;
    target.mBtnUserPersonHomeFollow = null;

    // Removes the click listeners so the views no longer point back at the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
  }
}
