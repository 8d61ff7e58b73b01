/*
 * Connects ChatRoomActivity's five view fields to views found by id under the given source view,
 * and each lookup throws when its view is missing or of the wrong type. unbind clears those fields
 * and the stored target, so a second unbind throws IllegalStateException instead of clearing
 * twice.
 */
package com.veltavio.zenraren.call.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aiyaapp.aiya.render.AiyaMutilEffectView;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.view.ChatRoomView;
import com.veltavio.zenraren.common.live4chat.view.LiveEggEffectView;

public class ChatRoomActivity_ViewBinding implements Unbinder {
  private ChatRoomActivity target;

  public ChatRoomActivity_ViewBinding(ChatRoomActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when a lookup fails.
    target.mChatRoomView = Utils.findRequiredViewAsType(source, R.id.chatRoomView, "field 'mChatRoomView'", ChatRoomView.class);
    target.mEffectView = Utils.findRequiredViewAsType(source, R.id.chat_effect_view, "field 'mEffectView'", AiyaMutilEffectView.class);
    target.mAdGiftLay = Utils.findRequiredViewAsType(source, R.id.chat_adgift_lay, "field 'mAdGiftLay'", RelativeLayout.class);
    target.mLayoutGiftDisplay = Utils.findRequiredViewAsType(source, R.id.layoutGiftDisplay, "field 'mLayoutGiftDisplay'", LinearLayout.class);
    target.mEggEffectView = Utils.findRequiredViewAsType(source, R.id.chat_egg_effect_view, "field 'mEggEffectView'", LiveEggEffectView.class);
  }

  @Override
  public void unbind() {
    ChatRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the fields are nulled.
    this.target = null;

    target.mChatRoomView = null;
    target.mEffectView = null;
    target.mAdGiftLay = null;
    target.mLayoutGiftDisplay = null;
    target.mEggEffectView = null;
  }
}
