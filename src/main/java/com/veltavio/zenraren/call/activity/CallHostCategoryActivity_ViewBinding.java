/*
 * Looks up the tab layout and view pager inside the given root view and stores them in the
 * activity's fields; unbind sets them back to null. A missing view or wrong type makes the
 * constructor throw. unbind may run only once: a second call throws IllegalStateException because
 * target is already null.
 */
package com.veltavio.zenraren.call.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltavio.zenraren.call.R;

public class CallHostCategoryActivity_ViewBinding implements Unbinder {
  private CallHostCategoryActivity target;

  public CallHostCategoryActivity_ViewBinding(CallHostCategoryActivity target, View source) {
    this.target = target;

    target.commonTabLayout = Utils.findRequiredViewAsType(source, R.id.commonTabLayout, "field 'commonTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CallHostCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTabLayout = null;
    target.mViewPager = null;
  }
}
