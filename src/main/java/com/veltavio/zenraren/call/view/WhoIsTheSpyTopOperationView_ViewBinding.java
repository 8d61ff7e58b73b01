/*
 * Connects WhoIsTheSpyTopOperationView's annotated fields and click handler to the views in its
 * inflated layout. The constructor looks up each required view, casts it and stores it on the
 * target. It also wires both buttons to onViewClicked. unbind reverses all of it and may be called
 * once.
 */
package com.veltavio.zenraren.call.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class WhoIsTheSpyTopOperationView_ViewBinding implements Unbinder {
  private WhoIsTheSpyTopOperationView target;

  private View exitOrCloseView;

  private View minimizeView;

  public WhoIsTheSpyTopOperationView_ViewBinding(final WhoIsTheSpyTopOperationView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so a
    // renamed id surfaces at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.imgExitOrClose, "field 'imgExitOrClose' and method 'onViewClicked'");
    target.imgExitOrClose = Utils.castView(view, R.id.imgExitOrClose, "field 'imgExitOrClose'", ImageView.class);
    exitOrCloseView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked, so a
    // double tap doesn't open two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMinimize, "field 'imgMinimize' and method 'onViewClicked'");
    target.imgMinimize = Utils.castView(view, R.id.imgMinimize, "field 'imgMinimize'", ImageView.class);
    // Both clickable views are kept here so that unbind can detach their listeners after the
    // target fields are cleared.
    minimizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.imgTitle, "field 'imgTitle'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WhoIsTheSpyTopOperationView target = this.target;
    // The target reference doubles as the bound flag, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgExitOrClose = null;
    target.imgMinimize = null;
    target.imgTitle = null;
    target.tvTitle = null;

    exitOrCloseView.setOnClickListener(null);
    exitOrCloseView = null;
    minimizeView.setOnClickListener(null);
    minimizeView = null;
  }
}
