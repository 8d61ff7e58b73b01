/*
 * Binds a system-message row holder to its avatar, nickname, content and time views on
 * construction and nulls them again in unbind. Unlike the index-row binding, there is no unread
 * badge to bind.
 */
package com.veltavio.zenraren.module.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.veltavio.zenraren.R;

public class ImSystemMsgItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ImSystemMsgItemViewBinder.ViewHolder target;

  @UiThread
  public ImSystemMsgItemViewBinder$ViewHolder_ViewBinding(ImSystemMsgItemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws when the id is missing from source or the view has the wrong
    // class, naming the field in the message.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", AvatarDraweeView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'mTvNickName'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImSystemMsgItemViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference here makes any later unbind call hit the IllegalStateException above.
    this.target = null;

    target.mIvAvatar = null;
    target.mTvNickName = null;
    target.mTvContent = null;
    target.mTvTime = null;
  }
}
