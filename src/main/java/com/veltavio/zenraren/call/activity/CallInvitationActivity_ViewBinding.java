/*
 * Connects CallInvitationActivity to its layout: the constructor looks up the tab layout, pager,
 * count label and invite button in source by id, stores them in the activity's fields, and routes
 * taps on the button to onViewClicked. unbind reverses this and may be called only once per
 * binding.
 */
package com.veltavio.zenraren.call.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltavio.zenraren.call.R;

public class CallInvitationActivity_ViewBinding implements Unbinder {
  private CallInvitationActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View btnInvitationView;

  public CallInvitationActivity_ViewBinding(final CallInvitationActivity target, View source) {
    this.target = target;

    View view;
    target.commonTabLayout = Utils.findRequiredViewAsType(source, R.id.commonTabLayout, "field 'commonTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTvInvitatedUser = Utils.findRequiredViewAsType(source, R.id.tvSelectPeople, "field 'mTvInvitatedUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnInvitation, "field 'mBtnInvitation' and method 'onViewClicked'");
    target.mBtnInvitation = Utils.castView(view, R.id.btnInvitation, "field 'mBtnInvitation'", Button.class);
    btnInvitationView = view;
    // The debouncing listener limits rapid repeat taps from reaching onViewClicked more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CallInvitationActivity target = this.target;
    // A second unbind throws, since the first clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTabLayout = null;
    target.mViewPager = null;
    target.mTvInvitatedUser = null;
    target.mBtnInvitation = null;

    btnInvitationView.setOnClickListener(null);
    btnInvitationView = null;
  }
}
