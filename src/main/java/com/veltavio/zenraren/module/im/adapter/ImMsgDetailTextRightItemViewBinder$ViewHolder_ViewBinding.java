/*
 * Binds the five views of the right-hand text message row to
 * ImMsgDetailTextRightItemViewBinder.ViewHolder by id, including the retry button, and clears them
 * on unbind.
 */
package com.veltavio.zenraren.module.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.zenraren.R;

public class ImMsgDetailTextRightItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ImMsgDetailTextRightItemViewBinder.ViewHolder target;

  @UiThread
  public ImMsgDetailTextRightItemViewBinder$ViewHolder_ViewBinding(
      ImMsgDetailTextRightItemViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", AvatarDraweeView.class);
    target.mTvTextContent = Utils.findRequiredViewAsType(source, R.id.tvTextContent, "field 'mTvTextContent'", TextView.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'mFlContent'", FrameLayout.class);
    target.mTvMsgTips = Utils.findRequiredViewAsType(source, R.id.tvMsgTips, "field 'mTvMsgTips'", TextView.class);
    // This lookup is required like the others. A layout without tvRetry makes binding throw, which
    // happens before the holder sets a click listener on it.
    target.mTvRetry = Utils.findRequiredViewAsType(source, R.id.tvRetry, "field 'mTvRetry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImMsgDetailTextRightItemViewBinder.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvTextContent = null;
    target.mFlContent = null;
    target.mTvMsgTips = null;
    // All five fields are nulled, so the holder must not touch its views after unbind.
    target.mTvRetry = null;
  }
}
