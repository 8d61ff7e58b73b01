/*
 * Connects each field of a ChatRoomListAdapter.ViewHolder to the view with the matching id inside
 * one list row, and later clears those references. The constructor looks up all nine views at
 * once, so a layout missing any of these ids, or holding one of the wrong type, fails when the
 * holder is built rather than when the field is first used. unbind releases the views and may run
 * only once per binding.
 */
package com.veltavio.zenraren.call.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.call.R;

public class ChatRoomListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards marks this binding as already released.
   */
  private ChatRoomListAdapter.ViewHolder target;

  public ChatRoomListAdapter$ViewHolder_ViewBinding(ChatRoomListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup names its field in the error text, so a missing or wrongly typed view can be
    // traced to the holder field that needed it.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", BaseDraweeView.class);
    target.gifVoice = Utils.findRequiredViewAsType(source, R.id.gifVoice, "field 'gifVoice'", BaseDraweeView.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tvOnlineNum, "field 'tvOnlineNum'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.imgSex, "field 'imgSex'", ImageView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tvRoomName, "field 'tvRoomName'", TextView.class);
    target.imgGameCover = Utils.findRequiredViewAsType(source, R.id.imgGameCover, "field 'imgGameCover'", BaseDraweeView.class);
    target.ivHongbao = Utils.findRequiredViewAsType(source, R.id.ivHongbao, "field 'ivHongbao'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatRoomListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of quietly nulling a holder that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call is caught by the check above.
    this.target = null;

    target.imgCover = null;
    target.gifVoice = null;
    target.tvOnlineNum = null;
    target.tvCity = null;
    target.tvNickName = null;
    target.imgSex = null;
    target.tvRoomName = null;
    target.imgGameCover = null;
    target.ivHongbao = null;
  }
}
