/*
 * Attaches the six views of a role row to the fields of a WhoIsTheSpyRoleAdapter.RoleViewHolder by
 * id, and clears them again on unbind. The constructor looks up each view in source with
 * Utils.findRequiredViewAsType, which fails with the quoted field description when an id is absent
 * or its view has another type.
 */
package com.veltavio.zenraren.call.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.AvatarDraweeView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.call.R;

public class WhoIsTheSpyRoleAdapter$RoleViewHolder_ViewBinding implements Unbinder {
  private WhoIsTheSpyRoleAdapter.RoleViewHolder target;

  public WhoIsTheSpyRoleAdapter$RoleViewHolder_ViewBinding(WhoIsTheSpyRoleAdapter.RoleViewHolder target, View source) {
    this.target = target;

    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", AvatarDraweeView.class);
    target.imgSpeakNum = Utils.findRequiredViewAsType(source, R.id.imgSpeakNum, "field 'imgSpeakNum'", ImageView.class);
    target.imgSexType = Utils.findRequiredViewAsType(source, R.id.imgSexType, "field 'imgSexType'", BaseDraweeView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.btnOperateRole = Utils.findRequiredViewAsType(source, R.id.btnOperateRole, "field 'btnOperateRole'", Button.class);
    target.imgAvatarShadow = Utils.findRequiredViewAsType(source, R.id.imgAvatarShadow, "field 'imgAvatarShadow'", ImageView.class);
  }

  @Override
  public void unbind() {
    WhoIsTheSpyRoleAdapter.RoleViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references to the row's views.
    target.imgAvatar = null;
    target.imgSpeakNum = null;
    target.imgSexType = null;
    target.tvNickName = null;
    target.btnOperateRole = null;
    target.imgAvatarShadow = null;
  }
}
