/*
 * Binds the four views of a game-tool chat row into the fields of a
 * LiveMsgListAdapter.ViewHolderGameTool and clears them again. The constructor looks up each view
 * in the source view by id, checks that it exists and has the expected class, and stores it on the
 * target. unbind nulls those same fields and drops the target reference, so a binding can be
 * unbound only once after it is built.
 */
package com.veltavio.zenraren.common.live4chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.widget.DiceAndRockScissorsPaperView;
import com.veltavio.zenraren.common.widget.WealthLevelView;

public class LiveMsgListAdapter$ViewHolderGameTool_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is set to null by unbind, and that null is how a second
   * unbind is detected.
   */
  private LiveMsgListAdapter.ViewHolderGameTool target;

  public LiveMsgListAdapter$ViewHolderGameTool_ViewBinding(LiveMsgListAdapter.ViewHolderGameTool target,
      View source) {
    this.target = target;

    target.liveMsgIconWealthLevelIv = Utils.findRequiredViewAsType(source, R.id.live_msg_icon_wealth_level_iv, "field 'liveMsgIconWealthLevelIv'", WealthLevelView.class);
    target.ivUserType = Utils.findRequiredViewAsType(source, R.id.ivUserType, "field 'ivUserType'", BaseDraweeView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.diceAndRockScissorsPaperView = Utils.findRequiredViewAsType(source, R.id.diceAndRockScissorsPaperView, "field 'diceAndRockScissorsPaperView'", DiceAndRockScissorsPaperView.class);
  }

  @Override
  public void unbind() {
    LiveMsgListAdapter.ViewHolderGameTool target = this.target;
    // A second call finds target already null and throws here, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveMsgIconWealthLevelIv = null;
    target.ivUserType = null;
    target.tvNickName = null;
    target.diceAndRockScissorsPaperView = null;
  }
}
