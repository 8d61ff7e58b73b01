/*
 * Binds the views of an AddrDialog layout into the dialog's fields and sends taps on the cancel
 * and confirm views to its onClick. The constructor looks up each view by id in source and fails
 * if any is missing. It keeps the two tappable views so that unbind can detach their listeners.
 * unbind clears every bound field and listener, and may run only once per binding.
 */
package com.veltavio.zenraren.common.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.common.R;

public class AddrDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private AddrDialog target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View tvCancelView;
  private View tvConfirmView;

  public AddrDialog_ViewBinding(final AddrDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent from source, so a
    // layout without this view fails here rather than later.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // Both listeners call the same onClick, so that method has to tell cancel from confirm by the
    // view it receives; the debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfrim, "field 'tvConfrim' and method 'onClick'");
    target.tvConfrim = Utils.castView(view, R.id.tvConfrim, "field 'tvConfrim'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSelectProvince = Utils.findRequiredViewAsType(source, R.id.tvSelectProvince, "field 'tvSelectProvince'", TextView.class);
    target.tvSelecttvCity = Utils.findRequiredViewAsType(source, R.id.tvSelecttvCity, "field 'tvSelecttvCity'", TextView.class);
    target.tvSelecttvtvArea = Utils.findRequiredViewAsType(source, R.id.tvSelecttvtvArea, "field 'tvSelecttvtvArea'", TextView.class);
    target.recyclerViewProvince = Utils.findRequiredViewAsType(source, R.id.recyclerViewProvince, "field 'recyclerViewProvince'", RecyclerView.class);
    target.recyclerViewCity = Utils.findRequiredViewAsType(source, R.id.recyclerViewCity, "field 'recyclerViewCity'", RecyclerView.class);
    target.recyclerViewArea = Utils.findRequiredViewAsType(source, R.id.recyclerViewArea, "field 'recyclerViewArea'", RecyclerView.class);
    target.relArel = Utils.findRequiredViewAsType(source, R.id.relArel, "field 'relArel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddrDialog target = this.target;
    // A second call throws IllegalStateException, so callers must unbind exactly once.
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

    // Removing the listeners lets the views drop their references to the dialog, which the
    // anonymous listeners hold.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
