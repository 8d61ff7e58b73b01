/*
 * Wires an IM message-index row holder to its views and later detaches them. The constructor looks
 * up five views by id in the given source view and stores them in the holder's fields. unbind
 * clears those fields and this binding's own reference, so it can run only once after
 * construction.
 */
package com.veltavio.zenraren.module.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.veltavio.common.widget.UnReadView;
import com.veltavio.zenraren.R;

public class ImMsgIndexItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ImMsgIndexItemViewBinder.ViewHolder target;

  @UiThread
  public ImMsgIndexItemViewBinder$ViewHolder_ViewBinding(ImMsgIndexItemViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is not of the given
    // class. The quoted field name appears in that error message.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", AvatarDraweeView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'mTvNickName'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    target.mTvUnreadReview = Utils.findRequiredViewAsType(source, R.id.tvUnreadReview, "field 'mTvUnreadReview'", UnReadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImMsgIndexItemViewBinder.ViewHolder target = this.target;
    // A second unbind finds target already null and throws. This works because this.target is
    // cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvNickName = null;
    target.mTvContent = null;
    target.mTvTime = null;
    target.mTvUnreadReview = null;
  }
}
