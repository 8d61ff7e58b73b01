/*
 * Connects RoomApplyMicAdapter.OnlineViewHolder to its row views. The constructor fills six
 * fields, including the agree and refuse buttons, from the inflated row, and unbind clears them
 * again.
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

public class RoomApplyMicAdapter$OnlineViewHolder_ViewBinding implements Unbinder {
  private RoomApplyMicAdapter.OnlineViewHolder target;

  public RoomApplyMicAdapter$OnlineViewHolder_ViewBinding(RoomApplyMicAdapter.OnlineViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of another type, stops the holder from
    // being built.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", PPAvatarDraweeView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.imgSexType = Utils.findRequiredViewAsType(source, R.id.imgSexType, "field 'imgSexType'", ImageView.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tvApplyTime, "field 'tvApplyTime'", TextView.class);
    target.btnAgreeApply = Utils.findRequiredViewAsType(source, R.id.btnAgreeApply, "field 'btnAgreeApply'", Button.class);
    target.btnRefuseApply = Utils.findRequiredViewAsType(source, R.id.btnRefuseApply, "field 'btnRefuseApply'", Button.class);
  }

  @Override
  public void unbind() {
    RoomApplyMicAdapter.OnlineViewHolder target = this.target;
    // A second unbind throws, since the first one nulls the target, so each binding must be
    // unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the row views be collected even while the holder object
    // itself is still referenced.
    target.imgAvatar = null;
    target.tvNickName = null;
    target.imgSexType = null;
    target.tvApplyTime = null;
    target.btnAgreeApply = null;
    target.btnRefuseApply = null;
  }
}
