/*
 * Binds the four views of the left-hand text message row to the fields of
 * ImMsgDetailTextLeftItemViewBinder.ViewHolder by id, and clears them again on unbind.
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

public class ImMsgDetailTextLeftItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ImMsgDetailTextLeftItemViewBinder.ViewHolder target;

  @UiThread
  public ImMsgDetailTextLeftItemViewBinder$ViewHolder_ViewBinding(
      ImMsgDetailTextLeftItemViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the inflated layout or the view has
    // another type, the ButterKnife helper throws with the field name in its message.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", AvatarDraweeView.class);
    target.mTvTextContent = Utils.findRequiredViewAsType(source, R.id.tvTextContent, "field 'mTvTextContent'", TextView.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'mFlContent'", FrameLayout.class);
    target.mTvMsgTips = Utils.findRequiredViewAsType(source, R.id.tvMsgTips, "field 'mTvMsgTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImMsgDetailTextLeftItemViewBinder.ViewHolder target = this.target;
    // Unbinding may happen only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the holder before it nulls the holder's view fields.
    this.target = null;

    target.mIvAvatar = null;
    target.mTvTextContent = null;
    target.mFlContent = null;
    target.mTvMsgTips = null;
  }
}
