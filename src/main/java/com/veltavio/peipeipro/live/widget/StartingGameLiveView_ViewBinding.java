/*
 * Connects a StartingGameLiveView to its layout: each view field is looked up by id and cast, and
 * the close, back-home and voice views get click listeners that call the target's handlers. The
 * one-argument constructor searches the target itself as the source view. The clicked views are
 * kept in fields so unbind can detach their listeners after nulling the target's view fields.
 */
package com.veltavio.peipeipro.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.peipeipro.live.R;

public class StartingGameLiveView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private StartingGameLiveView target;

  /**
   * These three views are held only so unbind can remove their click listeners.
   */
  private View closeButtonView;
  private View backHomeView;
  private View voiceView;

  @UiThread
  public StartingGameLiveView_ViewBinding(StartingGameLiveView target) {
    this(target, target);
  }

  @UiThread
  public StartingGameLiveView_ViewBinding(final StartingGameLiveView target, View source) {
    this.target = target;

    // The required lookups throw if an id is absent from the source, and the typed ones also throw
    // if the view has a different class. Binding therefore fails at construction, not on first
    // use.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", AvatarDraweeView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'mTvNickName'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'mTvStartTime'", TextView.class);
    target.mRlUserInfo = Utils.findRequiredViewAsType(source, R.id.rlUserInfo, "field 'mRlUserInfo'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'mBtnClose' and method 'onMBtnCloseClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btnClose, "field 'mBtnClose'", ImageView.class);
    closeButtonView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one's re-enable has
    // run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnCloseClicked();
      }
    });
    target.mTvStaringLive = Utils.findRequiredViewAsType(source, R.id.tvStaringLive, "field 'mTvStaringLive'", TextView.class);
    target.mTvBackTips = Utils.findRequiredViewAsType(source, R.id.tvBackTips, "field 'mTvBackTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBackHome, "field 'mTvBackHome' and method 'onMTvBackHomeClicked'");
    target.mTvBackHome = Utils.castView(view, R.id.tvBackHome, "field 'mTvBackHome'", TextView.class);
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvBackHomeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'mIvVoice' and method 'onMIvVoiceClicked'");
    target.mIvVoice = Utils.castView(view, R.id.ivVoice, "field 'mIvVoice'", ImageView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvVoiceClicked();
      }
    });
    target.mTvStreamingStatus = Utils.findRequiredViewAsType(source, R.id.tvStreamingStatus, "field 'mTvStreamingStatus'", TextView.class);
    target.mTvFpsInfo = Utils.findRequiredViewAsType(source, R.id.tvFpsInfo, "field 'mTvFpsInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartingGameLiveView target = this.target;
    // A second unbind fails here instead of reaching the listener clears with views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvNickName = null;
    target.mTvStartTime = null;
    target.mRlUserInfo = null;
    target.mBtnClose = null;
    target.mTvStaringLive = null;
    target.mTvBackTips = null;
    target.mTvBackHome = null;
    target.mIvVoice = null;
    target.mTvStreamingStatus = null;
    target.mTvFpsInfo = null;

    // Removing the listeners drops their references to the target, so the released view is not
    // kept reachable through its old children.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    backHomeView.setOnClickListener(null);
    backHomeView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
  }
}
