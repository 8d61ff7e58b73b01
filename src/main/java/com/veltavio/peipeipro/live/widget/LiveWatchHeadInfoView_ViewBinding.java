/*
 * Attaches LiveWatchHeadInfoView's view fields to children of a source view, routes clicks on the
 * avatar, follow and close views to one handler, and undoes all of it in unbind. The constructor
 * must run before any of those fields are read. Each lookup is by id and throws if the child is
 * missing or has the wrong type. unbind nulls the eight fields and removes the three click
 * listeners, and a second call throws.
 */
package com.veltavio.peipeipro.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.peipeipro.live.R;

public class LiveWatchHeadInfoView_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared.
   */
  private LiveWatchHeadInfoView target;

  /**
   * Kept only so that unbind can detach the click listener. The follow and close views are stored
   * the same way.
   */
  private View avatarView;

  private View followView;

  private View closeView;

  @UiThread
  public LiveWatchHeadInfoView_ViewBinding(LiveWatchHeadInfoView target) {
    // Uses the target as its own source, so every id must be found in the view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public LiveWatchHeadInfoView_ViewBinding(final LiveWatchHeadInfoView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'mIvAvatar' and method 'onViewClicked'");
    target.mIvAvatar = Utils.castView(view, R.id.ivAvatar, "field 'mIvAvatar'", AvatarDraweeView.class);
    avatarView = view;
    // All three listeners pass the clicked view through, so onViewClicked must tell avatar, follow
    // and close clicks apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'mTvNickName'", TextView.class);
    target.mTvWatchCount = Utils.findRequiredViewAsType(source, R.id.tvWatchCount, "field 'mTvWatchCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivFollow, "field 'mIvFollow' and method 'onViewClicked'");
    target.mIvFollow = Utils.castView(view, R.id.ivFollow, "field 'mIvFollow'", ImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRlUserInfo = Utils.findRequiredViewAsType(source, R.id.rlUserInfo, "field 'mRlUserInfo'", RelativeLayout.class);
    target.mTvGameTag = Utils.findRequiredViewAsType(source, R.id.tvGameTag, "field 'mTvGameTag'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'mBtnClose' and method 'onViewClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btnClose, "field 'mBtnClose'", ImageView.class);
    closeView = view;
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
    LiveWatchHeadInfoView target = this.target;
    // Reading and nulling the target first makes a repeated unbind fail here, before it touches
    // the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvNickName = null;
    target.mTvWatchCount = null;
    target.mIvFollow = null;
    target.mRlUserInfo = null;
    target.mTvGameTag = null;
    target.mTvTitle = null;
    target.mBtnClose = null;

    // The listeners are reached through the views kept in this object, because the target's fields
    // were nulled just above.
    avatarView.setOnClickListener(null);
    avatarView = null;
    followView.setOnClickListener(null);
    followView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
