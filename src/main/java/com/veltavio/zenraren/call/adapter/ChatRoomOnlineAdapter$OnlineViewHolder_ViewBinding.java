/*
 * Links the five OnlineViewHolder fields to the views with matching ids under a row's root,
 * failing at construction if any view is missing or of the wrong type. unbind nulls those fields
 * again and may run only once.
 */
package com.veltavio.zenraren.call.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.call.R;

public class ChatRoomOnlineAdapter$OnlineViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private ChatRoomOnlineAdapter.OnlineViewHolder target;

  public ChatRoomOnlineAdapter$OnlineViewHolder_ViewBinding(
      ChatRoomOnlineAdapter.OnlineViewHolder target, View source) {
    this.target = target;

    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", BaseDraweeView.class);
    target.imgVoice = Utils.findRequiredViewAsType(source, R.id.imgVoice, "field 'imgVoice'", ImageView.class);
    target.imgSexType = Utils.findRequiredViewAsType(source, R.id.imgSexType, "field 'imgSexType'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgVoiceTalking = Utils.findRequiredViewAsType(source, R.id.imgVoiceTalking, "field 'imgVoiceTalking'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatRoomOnlineAdapter.OnlineViewHolder target = this.target;
    // A repeated unbind throws rather than clearing a holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.imgVoice = null;
    target.imgSexType = null;
    target.tvName = null;
    target.imgVoiceTalking = null;
  }
}
