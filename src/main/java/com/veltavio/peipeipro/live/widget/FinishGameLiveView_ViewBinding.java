/*
 * Binds the views of a FinishGameLiveView to its fields and wires two click handlers. Lookups run
 * in the constructor, and any id missing from the layout throws with a message that names the
 * field. The two clicked views are kept so that unbind can detach their listeners. unbind nulls
 * every field and may run only once.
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

public class FinishGameLiveView_ViewBinding implements Unbinder {
  private FinishGameLiveView target;

  private View btnCloseView;

  private View backHomeView;

  @UiThread
  public FinishGameLiveView_ViewBinding(FinishGameLiveView target) {
    // Looks the views up inside the target itself.
    this(target, target);
  }

  @UiThread
  public FinishGameLiveView_ViewBinding(final FinishGameLiveView target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if btnClose is absent, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'mBtnClose' and method 'onMBtnCloseClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btnClose, "field 'mBtnClose'", ImageView.class);
    // Kept only so unbind can remove this listener later.
    btnCloseView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap calls finish
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMBtnCloseClicked();
      }
    });
    // Each lookup also checks the view's type, so a layout with a mismatched view class fails here
    // rather than later.
    target.mTvFinishLive = Utils.findRequiredViewAsType(source, R.id.tvFinishLive, "field 'mTvFinishLive'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", AvatarDraweeView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'mTvNickName'", TextView.class);
    target.mTvViewCount = Utils.findRequiredViewAsType(source, R.id.tvViewCount, "field 'mTvViewCount'", TextView.class);
    target.mTvDivision = Utils.findRequiredViewAsType(source, R.id.tvDivision, "field 'mTvDivision'", TextView.class);
    target.mTvOpenTime = Utils.findRequiredViewAsType(source, R.id.tvOpenTime, "field 'mTvOpenTime'", TextView.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'mRlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBackHome, "field 'mTvBackHome' and method 'onMTvBackHomeClicked'");
    target.mTvBackHome = Utils.castView(view, R.id.tvBackHome, "field 'mTvBackHome'", TextView.class);
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvBackHomeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishGameLiveView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mTvFinishLive = null;
    target.mIvAvatar = null;
    target.mTvNickName = null;
    target.mTvViewCount = null;
    target.mTvDivision = null;
    target.mTvOpenTime = null;
    target.mRlBottom = null;
    target.mTvBackHome = null;

    // The listeners hold the target, so they are removed along with the fields.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;

    backHomeView.setOnClickListener(null);
    backHomeView = null;
  }
}
