/*
 * ButterKnife binding for LiveNavHomeFragment: the constructor finds the tab layout and view pager
 * in the source view and assigns them to the fragment, failing if either is missing or of the
 * wrong type. unbind sets both fields and the stored target to null.
 */
package com.veltavio.peipeipro.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavio.peipeipro.live.R;

public class LiveNavHomeFragment_ViewBinding implements Unbinder {
  private LiveNavHomeFragment target;

  @UiThread
  public LiveNavHomeFragment_ViewBinding(LiveNavHomeFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveNavHomeFragment target = this.target;
    // The target is nulled below, so a second unbind call always ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
