/*
 * Ties OpenGameLiveView's annotated fields and click handlers to views in its inflated layout, and
 * later undoes that. The constructor looks up each id in source, fails if a view is missing or of
 * the wrong type, and assigns the fields. It sets a debouncing click listener on the five
 * clickable views, and each listener calls the matching handler. Those five views are kept in
 * fields so that unbind can detach their listeners. unbind also nulls every bound field and may
 * run only once.
 */
package com.veltavio.peipeipro.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evterix.library.widget.SuperTextView;

import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.peipeipro.live.R;

public class OpenGameLiveView_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here means the bindings are already released.
   */
  private OpenGameLiveView target;

  private View btnCloseView;

  private View ivAddImgView;

  private View rlSelectDefinitionView;

  private View rlSelectGameView;

  private View tvStartLiveView;

  @UiThread
  public OpenGameLiveView_ViewBinding(OpenGameLiveView target) {
    // Uses the target itself as the search root, because its layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public OpenGameLiveView_ViewBinding(final OpenGameLiveView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, so the layout and these fields must stay in step.
    target.mivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mivAvatar'", AvatarDraweeView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'mTvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'mBtnClose' and method 'onMBtnCloseClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btnClose, "field 'mBtnClose'", ImageView.class);
    btnCloseView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has handled the
    // first one, so a quick double tap does not run onMBtnCloseClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnCloseClicked();
      }
    });
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'mRlHead'", RelativeLayout.class);
    // Clickable views are fetched untyped and then cast, so the same View can be kept for removing
    // its listener in unbind.
    view = Utils.findRequiredView(source, R.id.ivAddImg, "field 'mIvAddImg' and method 'onMIvAddImgClicked'");
    target.mIvAddImg = Utils.castView(view, R.id.ivAddImg, "field 'mIvAddImg'", BaseDraweeView.class);
    ivAddImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvAddImgClicked();
      }
    });
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'mEtTitle'", EditText.class);
    target.mTvSelectDefinition = Utils.findRequiredViewAsType(source, R.id.tvSelectDefinition, "field 'mTvSelectDefinition'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.rlSelectDefinition, "field 'mRlSelectDefinition' and method 'onMRlSelectDefinitionClicked'");
    target.mRlSelectDefinition = Utils.castView(view, R.id.rlSelectDefinition, "field 'mRlSelectDefinition'", RelativeLayout.class);
    rlSelectDefinitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRlSelectDefinitionClicked();
      }
    });
    target.mTvSelectGame = Utils.findRequiredViewAsType(source, R.id.tvSelectGame, "field 'mTvSelectGame'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.rlSelectGame, "field 'mRlSelectGame' and method 'onMRlSelectGameClicked'");
    target.mRlSelectGame = Utils.castView(view, R.id.rlSelectGame, "field 'mRlSelectGame'", RelativeLayout.class);
    rlSelectGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRlSelectGameClicked();
      }
    });
    target.mRlSelectType = Utils.findRequiredViewAsType(source, R.id.rlSelectType, "field 'mRlSelectType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvStartLive, "field 'mTvStartLive' and method 'onMTvStartLiveClicked'");
    target.mTvStartLive = Utils.castView(view, R.id.tvStartLive, "field 'mTvStartLive'", TextView.class);
    tvStartLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvStartLiveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenGameLiveView target = this.target;
    // A second unbind throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mivAvatar = null;
    target.mTvNickName = null;
    target.mBtnClose = null;
    target.mRlHead = null;
    target.mIvAddImg = null;
    target.mEtTitle = null;
    target.mTvSelectDefinition = null;
    target.mRlSelectDefinition = null;
    target.mTvSelectGame = null;
    target.mRlSelectGame = null;
    target.mRlSelectType = null;
    target.mTvStartLive = null;

    // Removing the listeners stops these views from holding the target through the anonymous
    // listener classes, which capture it.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    ivAddImgView.setOnClickListener(null);
    ivAddImgView = null;
    rlSelectDefinitionView.setOnClickListener(null);
    rlSelectDefinitionView = null;
    rlSelectGameView.setOnClickListener(null);
    rlSelectGameView = null;
    tvStartLiveView.setOnClickListener(null);
    tvStartLiveView = null;
  }
}
