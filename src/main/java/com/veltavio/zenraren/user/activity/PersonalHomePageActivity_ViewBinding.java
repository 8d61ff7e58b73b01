/*
 * Connects the activity's bound fields and its click method to views found by id in source. Each
 * required view is looked up, cast to its field type and stored. The gift, top-bar follow and back
 * views get DebouncingOnClickListeners that forward to onViewClicked. These three views are kept
 * so unbind can remove their listeners; unbind nulls every bound field and throws if it has
 * already run.
 */
package com.veltavio.zenraren.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.view.PersonalHomePageBottomView;
import com.veltavio.zenraren.user.view.PersonalHomePageHeadView;

import widget.HeaderViewPager;

public class PersonalHomePageActivity_ViewBinding implements Unbinder {
  private PersonalHomePageActivity target;

  private View imgSendGiftView;

  private View stvTopBarFocusView;

  private View imgPersonBackView;

  /**
   * The activity's content view must already be set, because every lookup here is required and
   * fails when its id is absent from source.
   */
  public PersonalHomePageActivity_ViewBinding(final PersonalHomePageActivity target, View source) {
    this.target = target;

    View view;
    target.personalHomePageHeadView = Utils.findRequiredViewAsType(source, R.id.personalHomePageHeadView, "field 'personalHomePageHeadView'", PersonalHomePageHeadView.class);
    view = Utils.findRequiredView(source, R.id.imgSendGift, "field 'imgSendGift' and method 'onViewClicked'");
    target.imgSendGift = Utils.castView(view, R.id.imgSendGift, "field 'imgSendGift'", ImageView.class);
    imgSendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stvTopBarFocus, "field 'stvTopBarFocus' and method 'onViewClicked'");
    target.stvTopBarFocus = Utils.castView(view, R.id.stvTopBarFocus, "field 'stvTopBarFocus'", TextView.class);
    stvTopBarFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relTopBar = Utils.findRequiredViewAsType(source, R.id.relTopBar, "field 'relTopBar'", RelativeLayout.class);
    target.personalHomePageBottomView = Utils.findRequiredViewAsType(source, R.id.personalHomePageBottomView, "field 'personalHomePageBottomView'", PersonalHomePageBottomView.class);
    target.tvTopBarNickName = Utils.findRequiredViewAsType(source, R.id.tvTopBarNickName, "field 'tvTopBarNickName'", TextView.class);
    target.headScrollableLayout = Utils.findRequiredViewAsType(source, R.id.headScrollableLayout, "field 'headScrollableLayout'", HeaderViewPager.class);
    // The back view has no field: only its listener is attached, and the view is stored solely so
    // unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.imgPersonBack, "method 'onViewClicked'");
    imgPersonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalHomePageActivity target = this.target;
    // Clearing target first makes a second unbind fail here, instead of running on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalHomePageHeadView = null;
    target.imgSendGift = null;
    target.stvTopBarFocus = null;
    target.relTopBar = null;
    target.personalHomePageBottomView = null;
    target.tvTopBarNickName = null;
    target.headScrollableLayout = null;

    imgSendGiftView.setOnClickListener(null);
    imgSendGiftView = null;
    stvTopBarFocusView.setOnClickListener(null);
    stvTopBarFocusView = null;
    imgPersonBackView.setOnClickListener(null);
    imgPersonBackView = null;
  }
}
