/*
 * Assigns NavCallHomeFragment's tab layout and view pager from the root view by id, checking each
 * view's type, and nulls both fields on unbind. The binding keeps the fragment until unbind, and a
 * second unbind throws IllegalStateException.
 */
package com.veltavio.zenraren.call.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltavio.zenraren.call.R;

public class NavCallHomeFragment_ViewBinding implements Unbinder {
  private NavCallHomeFragment target;

  public NavCallHomeFragment_ViewBinding(NavCallHomeFragment target, View source) {
    this.target = target;

    target.tbl = Utils.findRequiredViewAsType(source, R.id.tbl, "field 'tbl'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NavCallHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbl = null;
    target.viewPager = null;
  }
}
