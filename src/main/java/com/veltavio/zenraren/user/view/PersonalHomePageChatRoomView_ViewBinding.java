/*
 * Wires the chat-room card's views into its fields. The constructor looks up seven views by id in
 * source, each with its expected type, and stores them in the target. unbind() nulls the same
 * seven fields and drops the target, so only one unbind is allowed per binding.
 */
package com.veltavio.zenraren.user.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavio.zenraren.user.R;

/**
 * Binding of the chat-room card's fields; every field is required. The card takes its clicks itself
 * (View.OnClickListener), so nothing is bound to a method.
 */
public class PersonalHomePageChatRoomView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the binding as cleared.
   */
  private PersonalHomePageChatRoomView target;

  public PersonalHomePageChatRoomView_ViewBinding(PersonalHomePageChatRoomView target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong type, fails here with the quoted field description.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMoreTitle = Utils.findRequiredViewAsType(source, R.id.tvMoreTitle, "field 'tvMoreTitle'", TextView.class);
    target.relMore = Utils.findRequiredViewAsType(source, R.id.relMore, "field 'relMore'", RelativeLayout.class);
    target.imgChatRoom = Utils.findRequiredViewAsType(source, R.id.imgChatRoom, "field 'imgChatRoom'", ImageView.class);
    target.tvChatRoomTitle = Utils.findRequiredViewAsType(source, R.id.tvChatRoomTitle, "field 'tvChatRoomTitle'", TextView.class);
    target.tvOnlineCount = Utils.findRequiredViewAsType(source, R.id.tvOnlineCount, "field 'tvOnlineCount'", TextView.class);
    target.linOnlineUser = Utils.findRequiredViewAsType(source, R.id.linOnlineUser, "field 'linOnlineUser'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonalHomePageChatRoomView target = this.target;
    // A second unbind() throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled.
    this.target = null;

    target.tvTitle = null;
    target.tvMoreTitle = null;
    target.relMore = null;
    target.imgChatRoom = null;
    target.tvChatRoomTitle = null;
    target.tvOnlineCount = null;
    target.linOnlineUser = null;
  }
}
