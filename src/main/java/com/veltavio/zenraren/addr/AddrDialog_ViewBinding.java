/*
 * Binds AddrDialog's annotated view fields and routes taps on the cancel and confirm views to
 * AddrDialog.onClick through debouncing listeners. The constructor looks up each view by id and
 * fails when a view is missing or has the wrong type. unbind clears the fields and both click
 * listeners and may run only once.
 */
package com.veltavio.zenraren.addr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.R;

public class AddrDialog_ViewBinding implements Unbinder {
  private AddrDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public AddrDialog_ViewBinding(AddrDialog target) {
    // The root is the dialog window's decor view, so the lookups succeed only once the layout is
    // in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddrDialog_ViewBinding(final AddrDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    // The view is kept so unbind can remove its click listener.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfrim, "field 'tvConfrim' and method 'onClick'");
    target.tvConfrim = Utils.castView(view, R.id.tvConfrim, "field 'tvConfrim'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views get no listeners; item clicks are handled by the adapters that AddrDialog sets
    // up.
    target.tvSelectProvince = Utils.findRequiredViewAsType(source, R.id.tvSelectProvince, "field 'tvSelectProvince'", TextView.class);
    target.tvSelecttvCity = Utils.findRequiredViewAsType(source, R.id.tvSelecttvCity, "field 'tvSelecttvCity'", TextView.class);
    target.tvSelecttvtvArea = Utils.findRequiredViewAsType(source, R.id.tvSelecttvtvArea, "field 'tvSelecttvtvArea'", TextView.class);
    target.recyclerViewProvince = Utils.findRequiredViewAsType(source, R.id.recyclerViewProvince, "field 'recyclerViewProvince'", RecyclerView.class);
    target.recyclerViewCity = Utils.findRequiredViewAsType(source, R.id.recyclerViewCity, "field 'recyclerViewCity'", RecyclerView.class);
    target.recyclerViewArea = Utils.findRequiredViewAsType(source, R.id.recyclerViewArea, "field 'recyclerViewArea'", RecyclerView.class);
    target.relArel = Utils.findRequiredViewAsType(source, R.id.relArel, "field 'relArel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddrDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvConfrim = null;
    target.tvSelectProvince = null;
    target.tvSelecttvCity = null;
    target.tvSelecttvtvArea = null;
    target.recyclerViewProvince = null;
    target.recyclerViewCity = null;
    target.recyclerViewArea = null;
    target.relArel = null;

    // Removing the listeners drops their references to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
