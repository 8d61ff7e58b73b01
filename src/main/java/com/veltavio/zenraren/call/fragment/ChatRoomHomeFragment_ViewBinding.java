/*
 * Binds a ChatRoomHomeFragment's five view fields to views found by id in the given root view, and
 * clears them again on unbind.
 */
package com.veltavio.zenraren.call.fragment;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.widget.ChatRoomBannerView;

public class ChatRoomHomeFragment_ViewBinding implements Unbinder {
  private ChatRoomHomeFragment target;

  public ChatRoomHomeFragment_ViewBinding(ChatRoomHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name appears in that error; mPtrTaquFrameLayout is looked up under the id
    // ptrTaquFrameLayoutCall.
    target.commonTabLayout = Utils.findRequiredViewAsType(source, R.id.commonTabLayout, "field 'commonTabLayout'", CommonTabLayout.class);
    target.fraContent = Utils.findRequiredViewAsType(source, R.id.fraContent, "field 'fraContent'", FrameLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.mPtrTaquFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrTaquFrameLayoutCall, "field 'mPtrTaquFrameLayout'", PtrTaquFrameLayout.class);
    target.chatRoomBannerView = Utils.findRequiredViewAsType(source, R.id.chatRoomBannerView, "field 'chatRoomBannerView'", ChatRoomBannerView.class);
  }

  @Override
  public void unbind() {
    ChatRoomHomeFragment target = this.target;
    // The first unbind sets target to null, so a second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the released view tree.
    target.commonTabLayout = null;
    target.fraContent = null;
    target.appBarLayout = null;
    target.mPtrTaquFrameLayout = null;
    target.chatRoomBannerView = null;
  }
}
