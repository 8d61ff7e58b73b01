/*
 * Connects RoomOnMeetingAdapter.OnlineViewHolder to its row views. The constructor fills five
 * fields, among them the mute button and the muted-voice icon, and unbind clears them.
 */
package com.veltavio.zenraren.call.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.veltavio.zenraren.call.R;

public class RoomOnMeetingAdapter$OnlineViewHolder_ViewBinding implements Unbinder {
  private RoomOnMeetingAdapter.OnlineViewHolder target;

  public RoomOnMeetingAdapter$OnlineViewHolder_ViewBinding(RoomOnMeetingAdapter.OnlineViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so the inflated row must hold every one of these ids with the
    // matching view type, or building the holder fails.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", PPAvatarDraweeView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.imgSexType = Utils.findRequiredViewAsType(source, R.id.imgSexType, "field 'imgSexType'", ImageView.class);
    target.btnForbid = Utils.findRequiredViewAsType(source, R.id.btnForbid, "field 'btnForbid'", Button.class);
    target.imgForbidVoice = Utils.findRequiredViewAsType(source, R.id.imgForbidVoice, "field 'imgForbidVoice'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoomOnMeetingAdapter.OnlineViewHolder target = this.target;
    // Nulling target first makes any later unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvNickName = null;
    target.imgSexType = null;
    target.btnForbid = null;
    target.imgForbidVoice = null;
  }
}
