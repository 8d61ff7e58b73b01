/*
 * Connects a VideoCallView to the child views of its inflated layout and sends their clicks back
 * to it. The constructor looks up each view id under the source view, casts it to the field's
 * declared type and stores it on the target. Twelve of those views also get a debouncing click
 * listener that forwards to the target's onViewClicked, and this binding keeps those views in its
 * own fields. unbind later undoes both steps by nulling the target's fields and detaching the
 * listeners, and it may run only once per binding.
 */
package com.veltavio.zenraren.call.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evterix.library.widget.SuperTextView;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.live4chat.view.LiveSectorProgressView;
import com.veltavio.zenraren.common.widget.LoadingLayout;

public class VideoCallView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Null means the bindings were already released,
   * which unbind treats as an error.
   */
  private VideoCallView target;

  /**
   * Each view field below holds one view that received a click listener, so unbind can remove the
   * listener without looking the view up again. Views bound only as fields are not kept here.
   */
  private View viewFraRemoteVideoCcontainer;

  private View viewFraLocalVideoContainer;

  private View viewStvFocus;

  private View viewImgSwitchCamera;

  private View viewTvInform;

  private View viewBtnCancelCall;

  private View viewBtnGift;

  private View viewStvMuteHisVideo;

  private View viewImgCloseVideoCall;

  private View viewImgFacebeauty;

  private View viewImgMoreOpt;

  private View viewImgCallHostGift;

  /**
   * Every lookup is required. If an id is missing under source, or the view is not of the expected
   * class, the ButterKnife helpers throw an IllegalStateException naming the field from the
   * description string, so the layout and the target's field types must agree. Fields are written
   * directly on the target, so they cannot be private there.
   */
  public VideoCallView_ViewBinding(VideoCallView target, View source) {
    this.target = target;

    View view;
    // Using findRequiredView and then castView, rather than findRequiredViewAsType, keeps the
    // untyped view in the local so the same instance can be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.fraRemoteVideoCcontainer, "field 'fraRemoteVideoCcontainer' and method 'onViewClicked'");
    target.fraRemoteVideoCcontainer = Utils.castView(view, R.id.fraRemoteVideoCcontainer, "field 'fraRemoteVideoCcontainer'", FrameLayout.class);
    viewFraRemoteVideoCcontainer = view;
    // ButterKnife's debouncing listener handles a click only when no other debounced click is
    // waiting to be re-enabled, so rapid repeat taps are dropped. Every clickable view here passes
    // itself as v to the target's onViewClicked(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fraLocalVideoContainer, "field 'fraLocalVideoContainer' and method 'onViewClicked'");
    target.fraLocalVideoContainer = Utils.castView(view, R.id.fraLocalVideoContainer, "field 'fraLocalVideoContainer'", FrameLayout.class);
    viewFraLocalVideoContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound without a handler are looked up and cast in one call and are not remembered
    // here, because unbind only needs to null the target's field.
    target.activityVideoChatView = Utils.findRequiredViewAsType(source, R.id.activity_video_chat_view, "field 'activityVideoChatView'", RelativeLayout.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.loadLayout, "field 'mLoadLayout'", LoadingLayout.class);
    target.receiveVideoCallView = Utils.findRequiredViewAsType(source, R.id.receiveVideoCallView, "field 'receiveVideoCallView'", ReceiveVideoCallView.class);
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'imgUserAvatar'", PPAvatarDraweeView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stvFocus, "field 'stvFocus' and method 'onViewClicked'");
    target.stvFocus = Utils.castView(view, R.id.stvFocus, "field 'stvFocus'", ImageView.class);
    viewStvFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relUser = Utils.findRequiredViewAsType(source, R.id.relUser, "field 'relUser'", RelativeLayout.class);
    target.tvWaitingForReceive = Utils.findRequiredViewAsType(source, R.id.tvWaitingForReceive, "field 'tvWaitingForReceive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgSwitchCamera, "field 'imgSwitchCamera' and method 'onViewClicked'");
    target.imgSwitchCamera = Utils.castView(view, R.id.imgSwitchCamera, "field 'imgSwitchCamera'", ImageView.class);
    viewImgSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInform, "field 'tvInform' and method 'onViewClicked'");
    target.tvInform = Utils.castView(view, R.id.tvInform, "field 'tvInform'", TextView.class);
    viewTvInform = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancelCall, "field 'btnCancelCall' and method 'onViewClicked'");
    target.btnCancelCall = Utils.castView(view, R.id.btnCancelCall, "field 'btnCancelCall'", Button.class);
    viewBtnCancelCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The layout id btn_gift differs from the field name mGiftBtn. The id drives the lookup, and
    // the field name only appears in the error message.
    view = Utils.findRequiredView(source, R.id.btn_gift, "field 'mGiftBtn' and method 'onViewClicked'");
    target.mGiftBtn = Utils.castView(view, R.id.btn_gift, "field 'mGiftBtn'", FrameLayout.class);
    viewBtnGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImgNewResource = Utils.findRequiredViewAsType(source, R.id.imgNewResource, "field 'mImgNewResource'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.down_progressbar, "field 'mProgressBar'", LiveSectorProgressView.class);
    view = Utils.findRequiredView(source, R.id.stvMuteHisVideo, "field 'stvMuteHisVideo' and method 'onViewClicked'");
    target.stvMuteHisVideo = Utils.castView(view, R.id.stvMuteHisVideo, "field 'stvMuteHisVideo'", ImageView.class);
    viewStvMuteHisVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCloseVideoCall, "field 'imgCloseVideoCall' and method 'onViewClicked'");
    target.imgCloseVideoCall = Utils.castView(view, R.id.imgCloseVideoCall, "field 'imgCloseVideoCall'", ImageView.class);
    viewImgCloseVideoCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relVideoContent = Utils.findRequiredViewAsType(source, R.id.relVideoContent, "field 'relVideoContent'", FrameLayout.class);
    target.stvMuteTip = Utils.findRequiredViewAsType(source, R.id.stvMuteTip, "field 'stvMuteTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgFacebeauty, "field 'imgFacebeauty' and method 'onViewClicked'");
    target.imgFacebeauty = Utils.castView(view, R.id.imgFacebeauty, "field 'imgFacebeauty'", ImageView.class);
    viewImgFacebeauty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMoreOpt, "field 'imgMoreOpt' and method 'onViewClicked'");
    target.imgMoreOpt = Utils.castView(view, R.id.imgMoreOpt, "field 'imgMoreOpt'", ImageView.class);
    viewImgMoreOpt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvQuBeanCost = Utils.findRequiredViewAsType(source, R.id.tvQuBeanCost, "field 'tvQuBeanCost'", TextView.class);
    target.tvLegalMsg = Utils.findRequiredViewAsType(source, R.id.tvLegalMsg, "field 'tvLegalMsg'", TextView.class);
    target.linNickName = Utils.findRequiredViewAsType(source, R.id.linNickName, "field 'linNickName'", RelativeLayout.class);
    // The description names two methods because this view has two handlers bound to it.
    view = Utils.findRequiredView(source, R.id.imgCallHostGift, "field 'imgCallHostGift', method 'onViewClicked', and method 'onViewClicked'");
    target.imgCallHostGift = Utils.castView(view, R.id.imgCallHostGift, "field 'imgCallHostGift'", ImageView.class);
    viewImgCallHostGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both overloads run on the same click, in this order: first the View-taking handler
        // shared with the other views, then the no-argument one.
        target.onViewClicked(v);
        target.onViewClicked();
      }
    });
    target.legalTv = Utils.findRequiredViewAsType(source, R.id.legal_tv, "field 'legalTv'", TextView.class);
    target.tvTalkTime = Utils.findRequiredViewAsType(source, R.id.tvTalkTime, "field 'tvTalkTime'", SuperTextView.class);
  }

  /**
   * Clears every reference the constructor created, so the target no longer holds the views and
   * the views no longer hold listeners that point at the target.
   */
  @Override
  public void unbind() {
    VideoCallView target = this.target;
    // A second call fails fast with IllegalStateException and never reaches the null view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding drops the target even though the rest of the
    // method works on the local copy.
    this.target = null;

    target.fraRemoteVideoCcontainer = null;
    target.fraLocalVideoContainer = null;
    target.activityVideoChatView = null;
    target.mLoadLayout = null;
    target.receiveVideoCallView = null;
    target.imgUserAvatar = null;
    target.tvNickName = null;
    target.stvFocus = null;
    target.relUser = null;
    target.tvWaitingForReceive = null;
    target.imgSwitchCamera = null;
    target.tvInform = null;
    target.btnCancelCall = null;
    target.mGiftBtn = null;
    target.mImgNewResource = null;
    target.mProgressBar = null;
    target.stvMuteHisVideo = null;
    target.imgCloseVideoCall = null;
    target.relVideoContent = null;
    target.stvMuteTip = null;
    target.imgFacebeauty = null;
    target.imgMoreOpt = null;
    target.tvQuBeanCost = null;
    target.tvLegalMsg = null;
    target.linNickName = null;
    target.imgCallHostGift = null;
    target.legalTv = null;
    target.tvTalkTime = null;

    // Listeners are detached before each view reference is dropped. Otherwise the anonymous
    // listeners, which capture target, would keep the target reachable from the views.
    viewFraRemoteVideoCcontainer.setOnClickListener(null);
    viewFraRemoteVideoCcontainer = null;
    viewFraLocalVideoContainer.setOnClickListener(null);
    viewFraLocalVideoContainer = null;
    viewStvFocus.setOnClickListener(null);
    viewStvFocus = null;
    viewImgSwitchCamera.setOnClickListener(null);
    viewImgSwitchCamera = null;
    viewTvInform.setOnClickListener(null);
    viewTvInform = null;
    viewBtnCancelCall.setOnClickListener(null);
    viewBtnCancelCall = null;
    viewBtnGift.setOnClickListener(null);
    viewBtnGift = null;
    viewStvMuteHisVideo.setOnClickListener(null);
    viewStvMuteHisVideo = null;
    viewImgCloseVideoCall.setOnClickListener(null);
    viewImgCloseVideoCall = null;
    viewImgFacebeauty.setOnClickListener(null);
    viewImgFacebeauty = null;
    viewImgMoreOpt.setOnClickListener(null);
    viewImgMoreOpt = null;
    viewImgCallHostGift.setOnClickListener(null);
    viewImgCallHostGift = null;
  }
}
