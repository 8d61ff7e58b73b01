/*
 * Connects RoomAllOnlineAdapter.OnlineViewHolder to its row views through ButterKnife's Unbinder
 * contract. The constructor fills the holder's four view fields from the inflated row, and unbind
 * later sets them back to null.
 */
package com.veltavio.zenraren.call.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.veltavio.zenraren.call.R;

public class RoomAllOnlineAdapter$OnlineViewHolder_ViewBinding implements Unbinder {
  private RoomAllOnlineAdapter.OnlineViewHolder target;

  public RoomAllOnlineAdapter$OnlineViewHolder_ViewBinding(RoomAllOnlineAdapter.OnlineViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the row lacks the id or the view has another type, so the
    // layout and the holder's fields must change together.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", PPAvatarDraweeView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.imgSexType = Utils.findRequiredViewAsType(source, R.id.imgSexType, "field 'imgSexType'", ImageView.class);
    target.imgVoice = Utils.findRequiredViewAsType(source, R.id.imgVoice, "field 'imgVoice'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoomAllOnlineAdapter.OnlineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvNickName = null;
    target.imgSexType = null;
    target.imgVoice = null;
  }
}
