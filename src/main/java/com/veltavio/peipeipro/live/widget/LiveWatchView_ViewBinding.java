/*
 * Binds LiveWatchView's player, loading overlay, full-screen toggle and two state views from a
 * source view. It also wires clicks on the toggle and on a switch-screen view to the matching
 * handlers. The switch-screen view has no field in the target and is kept here only for its
 * listener. unbind nulls the five fields and both listeners, and throws if called twice.
 */
package com.veltavio.peipeipro.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.veltavio.base.mvp.view.LoadLayout;
import com.veltavio.peipeipro.live.R;

public class LiveWatchView_ViewBinding implements Unbinder {
  private LiveWatchView target;

  private View switchFullView;

  private View switchScreenView;

  @UiThread
  public LiveWatchView_ViewBinding(LiveWatchView target) {
    // Uses the target as its own source, so all ids must be in the view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public LiveWatchView_ViewBinding(final LiveWatchView target, View source) {
    this.target = target;

    View view;
    target.mPlTextureView = Utils.findRequiredViewAsType(source, R.id.plTextureView, "field 'mPlTextureView'", PLVideoTextureView.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.loadLayout, "field 'mLoadLayout'", LoadLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSwitchFull, "field 'mIvSwitchFull' and method 'onSwitchFullClicked'");
    target.mIvSwitchFull = Utils.castView(view, R.id.ivSwitchFull, "field 'mIvSwitchFull'", ImageView.class);
    switchFullView = view;
    // The click goes through ButterKnife's debouncing listener, which ignores further clicks in
    // quick succession before forwarding to onSwitchFullClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSwitchFullClicked();
      }
    });
    target.mLiveHostNetwrokStateView = Utils.findRequiredViewAsType(source, R.id.liveHostNetwrokStateView, "field 'mLiveHostNetwrokStateView'", LiveHostNetwrokStateView.class);
    target.mLiveFinishView = Utils.findRequiredViewAsType(source, R.id.liveFinishView, "field 'mLiveFinishView'", LiveFinishView.class);
    // Bound only for its click, so a missing switchScreen view still throws, but no field is
    // assigned.
    view = Utils.findRequiredView(source, R.id.switchScreen, "method 'onViewClicked'");
    switchScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveWatchView target = this.target;
    // Reading and nulling the target first makes a repeated unbind fail here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlTextureView = null;
    target.mLoadLayout = null;
    target.mIvSwitchFull = null;
    target.mLiveHostNetwrokStateView = null;
    target.mLiveFinishView = null;

    // The listeners are removed through the views kept here, because the target's fields are
    // already null.
    switchFullView.setOnClickListener(null);
    switchFullView = null;
    switchScreenView.setOnClickListener(null);
    switchScreenView = null;
  }
}
