/*
 * Binds the eight view fields of a call-history row holder to the views of its inflated row, and
 * later clears them. The constructor looks up each view by id in the source view and stores it in
 * the holder field of the same name. unbind nulls those fields and drops the holder, so it can
 * succeed only once per binding.
 */
package com.veltavio.zenraren.call.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.veltavio.zenraren.call.R;

public class CallHistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected and rejected.
   */
  private CallHistoryAdapter.HistoryViewHolder target;

  public CallHistoryAdapter$HistoryViewHolder_ViewBinding(
      CallHistoryAdapter.HistoryViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name when the id is missing from the row
    // or the view has another type, so a layout change breaks at bind time instead of leaving a
    // null field.
    target.imgCallIcon = Utils.findRequiredViewAsType(source, R.id.imgCallIcon, "field 'imgCallIcon'", ImageView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", PPAvatarDraweeView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.imgCallHostSex = Utils.findRequiredViewAsType(source, R.id.imgCallHostSex, "field 'imgCallHostSex'", ImageView.class);
    target.tvTalkTime = Utils.findRequiredViewAsType(source, R.id.tvTalkTime, "field 'tvTalkTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    target.tvReviewCall = Utils.findRequiredViewAsType(source, R.id.tvReviewCall, "field 'tvReviewCall'", TextView.class);
  }

  @Override
  public void unbind() {
    CallHistoryAdapter.HistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails at the check above.
    this.target = null;

    target.imgCallIcon = null;
    target.imgAvatar = null;
    target.tvNickName = null;
    target.imgCallHostSex = null;
    target.tvTalkTime = null;
    target.tvPrice = null;
    target.tvCreateTime = null;
    target.tvReviewCall = null;
  }
}
