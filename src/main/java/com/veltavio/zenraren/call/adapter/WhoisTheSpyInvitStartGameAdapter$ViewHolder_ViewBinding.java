/*
 * Attaches the five views of an invite row to the fields of a
 * WhoisTheSpyInvitStartGameAdapter.ViewHolder by id, and clears them on unbind. Each lookup uses
 * Utils.findRequiredViewAsType, which fails with the quoted field description when an id is absent
 * or its view has another type.
 */
package com.veltavio.zenraren.call.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.veltavio.zenraren.call.R;

public class WhoisTheSpyInvitStartGameAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WhoisTheSpyInvitStartGameAdapter.ViewHolder target;

  public WhoisTheSpyInvitStartGameAdapter$ViewHolder_ViewBinding(WhoisTheSpyInvitStartGameAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", AvatarDraweeView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.imgSex, "field 'imgSex'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvInviteGame = Utils.findRequiredViewAsType(source, R.id.tvInviteGame, "field 'tvInviteGame'", TextView.class);
  }

  @Override
  public void unbind() {
    WhoisTheSpyInvitStartGameAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the holder release the row's views.
    target.imgAvatar = null;
    target.tvNickName = null;
    target.imgSex = null;
    target.tvStatus = null;
    target.tvInviteGame = null;
  }
}
