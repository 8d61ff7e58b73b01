/*
 * Connects CallHostSettingActivity's fields to views found in a root view, and routes taps on
 * eleven views to the activity's handler methods. The constructor does every lookup and listener
 * setup in one pass. unbind reverses it: it nulls the activity's fields, detaches each listener
 * and drops the stored views. The private View fields exist so unbind can reach the clickable
 * views whose listeners it must remove.
 */
package com.veltavio.zenraren.call.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.call.R;

public class CallHostSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. Set to null by unbind, which marks the bindings as cleared.
   */
  private CallHostSettingActivity target;

  /**
   * One stored reference for each view that is given a click listener. They are kept only so
   * unbind can detach those listeners later.
   */
  private View coverSettingView;
  private View audioSettingView;
  private View audioPriceSettingView;
  private View videoPriceSettingView;
  private View callerLevelView;
  private View invitationSettingView;
  private View currentStatusView;
  private View applySettingView;
  private View callGetAgreementView;
  private View callerCategoryView;
  private View cannotReceiveCallTipView;

  /**
   * target is final because the anonymous listeners below call back into it.
   */
  public CallHostSettingActivity_ViewBinding(final CallHostSettingActivity target, View source) {
    this.target = target;

    // Reused holder. Each clickable view is first found without a type check, so the same
    // reference can be cast into the field, stored for unbind and given a listener.
    View view;
    // The description string names the field and the method. It appears only in the error thrown
    // when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.relCoverSetting, "field 'mRelCoverSetting' and method 'onViewClickedCoverSetting'");
    target.mRelCoverSetting = Utils.castView(view, R.id.relCoverSetting, "field 'mRelCoverSetting'", RelativeLayout.class);
    coverSettingView = view;
    // DebouncingOnClickListener filters rapid repeat taps before they reach doClick, so a fast
    // double tap opens the cover setting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler takes no arguments, so the tapped view is not passed on.
        target.onViewClickedCoverSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.relAudioSetting, "field 'mRelAudioSetting' and method 'OnClickAudioSetting'");
    target.mRelAudioSetting = Utils.castView(view, R.id.relAudioSetting, "field 'mRelAudioSetting'", RelativeLayout.class);
    audioSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the cover row, this handler receives the tapped view p0.
        target.OnClickAudioSetting(p0);
      }
    });
    // Display-only views need just a typed lookup. They get no listener and are not stored for
    // unbind.
    target.mTvGoSettingCover = Utils.findRequiredViewAsType(source, R.id.tvGoSettingCover, "field 'mTvGoSettingCover'", TextView.class);
    target.mTvHostCoverStatus = Utils.findRequiredViewAsType(source, R.id.tvHostCoverStatus, "field 'mTvHostCoverStatus'", TextView.class);
    target.mTvGoSettingAudio = Utils.findRequiredViewAsType(source, R.id.tvGoSettingAudio, "field 'mTvGoSettingAudio'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relAudioPriceSetting, "field 'mRelAudioPriceSetting' and method 'OnClickPriceSetting'");
    target.mRelAudioPriceSetting = Utils.castView(view, R.id.relAudioPriceSetting, "field 'mRelAudioPriceSetting'", RelativeLayout.class);
    audioPriceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPriceSetting(p0);
      }
    });
    target.mTvAudioGoSettingPrice = Utils.findRequiredViewAsType(source, R.id.tvAudioGoSettingPrice, "field 'mTvAudioGoSettingPrice'", TextView.class);
    // Tapping the video price row calls onViewClicked with no arguments, while the audio price
    // row's handler receives the view.
    view = Utils.findRequiredView(source, R.id.relVideoPriceSetting, "field 'mRelVideoPriceSetting' and method 'onViewClicked'");
    target.mRelVideoPriceSetting = Utils.castView(view, R.id.relVideoPriceSetting, "field 'mRelVideoPriceSetting'", RelativeLayout.class);
    videoPriceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvVideoGoSettingPrice = Utils.findRequiredViewAsType(source, R.id.tvVideoGoSettingPrice, "field 'mTvVideoGoSettingPrice'", TextView.class);
    target.mImgCallHostCover = Utils.findRequiredViewAsType(source, R.id.imgCallHostCover, "field 'mImgCallHostCover'", BaseDraweeView.class);
    target.mBtnCallStatus = Utils.findRequiredViewAsType(source, R.id.btnCallStatus, "field 'mBtnCallStatus'", Button.class);
    target.tvInvitationCount = Utils.findRequiredViewAsType(source, R.id.tvInvitationCount, "field 'tvInvitationCount'", TextView.class);
    // The caller level row becomes both a field and a tap target, with OnClickCallerLevel
    // receiving the tapped view.
    view = Utils.findRequiredView(source, R.id.relCallerLevel, "field 'relCallerLevel' and method 'OnClickCallerLevel'");
    target.relCallerLevel = Utils.castView(view, R.id.relCallerLevel, "field 'relCallerLevel'", RelativeLayout.class);
    callerLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCallerLevel(p0);
      }
    });
    target.tvCallerLevel = Utils.findRequiredViewAsType(source, R.id.tvCallerLevel, "field 'tvCallerLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relInvitationSetting, "field 'relInvitationSetting' and method 'OnClickInvitationSetting'");
    target.relInvitationSetting = Utils.castView(view, R.id.relInvitationSetting, "field 'relInvitationSetting'", RelativeLayout.class);
    invitationSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickInvitationSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relCurrentStatus, "field 'mRelCurrentStatus' and method 'OnClickCurrentStatus'");
    target.mRelCurrentStatus = Utils.castView(view, R.id.relCurrentStatus, "field 'mRelCurrentStatus'", RelativeLayout.class);
    currentStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCurrentStatus(p0);
      }
    });
    // Taps on the apply setting row call onViewClickedApplySetting, which takes no view argument.
    view = Utils.findRequiredView(source, R.id.relApplySetting, "field 'mRelApplySetting' and method 'onViewClickedApplySetting'");
    target.mRelApplySetting = Utils.castView(view, R.id.relApplySetting, "field 'mRelApplySetting'", RelativeLayout.class);
    applySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedApplySetting();
      }
    });
    target.mTvApplyType = Utils.findRequiredViewAsType(source, R.id.tvApplyType, "field 'mTvApplyType'", TextView.class);
    target.mTvCurrentStatus = Utils.findRequiredViewAsType(source, R.id.tvCurrentStatus, "field 'mTvCurrentStatus'", TextView.class);
    target.cbRingMode = Utils.findRequiredViewAsType(source, R.id.cbRingMode, "field 'cbRingMode'", CheckBox.class);
    // The ring mode row and its check box are only looked up here; no click handler is wired for
    // either.
    target.relRingModeSetting = Utils.findRequiredViewAsType(source, R.id.relRingModeSetting, "field 'relRingModeSetting'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCallGetAgreement, "field 'tvCallGetAgreement' and method 'OnClickCallGetAgreement'");
    target.tvCallGetAgreement = Utils.castView(view, R.id.tvCallGetAgreement, "field 'tvCallGetAgreement'", TextView.class);
    callGetAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCallGetAgreement(p0);
      }
    });
    target.tvCallerCategory = Utils.findRequiredViewAsType(source, R.id.tvCallerCategory, "field 'tvCallerCategory'", TextView.class);
    // Taps on the category row call onViewClickedCategory, which takes no view argument.
    view = Utils.findRequiredView(source, R.id.relCallerCategory, "field 'relCallerCategory' and method 'onViewClickedCategory'");
    target.relCallerCategory = Utils.castView(view, R.id.relCallerCategory, "field 'relCallerCategory'", RelativeLayout.class);
    callerCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedCategory();
      }
    });
    target.mIvCurrentCallStatus = Utils.findRequiredViewAsType(source, R.id.ivCurrentCallStatus, "field 'mIvCurrentCallStatus'", ImageView.class);
    target.mTvTopCurrentStatus = Utils.findRequiredViewAsType(source, R.id.tvTopCurrentStatus, "field 'mTvTopCurrentStatus'", TextView.class);
    // The tip text has a handler but no field, so it is looked up without a cast and stored only
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tvCannotReceiveCallTip, "method 'OnClickCannotReceiveCallTip'");
    cannotReceiveCallTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCannotReceiveCallTip(p0);
      }
    });
  }

  /**
   * Releases everything the constructor set up. It must be called at most once per binding.
   */
  @Override
  public void unbind() {
    CallHostSettingActivity target = this.target;
    // Fails fast on a second call, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views. The tip text has no
    // field, so it is not listed.
    target.mRelCoverSetting = null;
    target.mRelAudioSetting = null;
    target.mTvGoSettingCover = null;
    target.mTvHostCoverStatus = null;
    target.mTvGoSettingAudio = null;
    target.mRelAudioPriceSetting = null;
    target.mTvAudioGoSettingPrice = null;
    target.mRelVideoPriceSetting = null;
    target.mTvVideoGoSettingPrice = null;
    target.mImgCallHostCover = null;
    target.mBtnCallStatus = null;
    target.tvInvitationCount = null;
    target.relCallerLevel = null;
    target.tvCallerLevel = null;
    target.relInvitationSetting = null;
    target.mRelCurrentStatus = null;
    target.mRelApplySetting = null;
    target.mTvApplyType = null;
    target.mTvCurrentStatus = null;
    target.cbRingMode = null;
    target.relRingModeSetting = null;
    target.tvCallGetAgreement = null;
    target.tvCallerCategory = null;
    target.relCallerCategory = null;
    target.mIvCurrentCallStatus = null;
    target.mTvTopCurrentStatus = null;

    // Removing each listener breaks the path from the view back to the activity, since the
    // anonymous listener holds target.
    coverSettingView.setOnClickListener(null);
    coverSettingView = null;
    audioSettingView.setOnClickListener(null);
    audioSettingView = null;
    audioPriceSettingView.setOnClickListener(null);
    audioPriceSettingView = null;
    videoPriceSettingView.setOnClickListener(null);
    videoPriceSettingView = null;
    callerLevelView.setOnClickListener(null);
    callerLevelView = null;
    invitationSettingView.setOnClickListener(null);
    invitationSettingView = null;
    currentStatusView.setOnClickListener(null);
    currentStatusView = null;
    applySettingView.setOnClickListener(null);
    applySettingView = null;
    callGetAgreementView.setOnClickListener(null);
    callGetAgreementView = null;
    callerCategoryView.setOnClickListener(null);
    callerCategoryView = null;
    // The stored views are never null at this point: the constructor throws before returning if
    // any lookup fails, so a binding that exists has all eleven set.
    cannotReceiveCallTipView.setOnClickListener(null);
    cannotReceiveCallTipView = null;
  }
}
