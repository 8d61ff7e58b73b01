/*
 * Connects the fragment's seven view fields to views found by id in the given root, and routes
 * clicks on the avatar, nickname and follow button to onViewClicked. The fragment stores the
 * returned Unbinder and calls unbind in onDestroyView, which nulls every field and detaches the
 * three click listeners.
 */
package com.veltavio.zenraren.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.zenraren.video.R;

public class VideoReviewFragment_ViewBinding
  implements Unbinder
{
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private VideoReviewFragment target;
  private View viewBtnFollow;
  private View viewImgAvatar;
  private View viewTvNickName;

  @UiThread
  public VideoReviewFragment_ViewBinding(final VideoReviewFragment target, View source)
  {
    this.target = target;
    // Each lookup fails with an exception naming the field when the id is missing from the layout
    // or the view has another type.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    View view = Utils.findRequiredView(source, R.id.imgAvatar, "field 'mImgAvatar' and method 'onViewClicked'");
    target.mImgAvatar = Utils.castView(view, R.id.imgAvatar, "field 'mImgAvatar'", AvatarDraweeView.class);
    // The clickable views are kept here only so unbind can remove their listeners.
    this.viewImgAvatar = view;
    // Debouncing listeners ignore clicks that arrive before the previous click's re-enable has run
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNickName, "field 'mTvNickName' and method 'onViewClicked'");
    target.mTvNickName = Utils.castView(view, R.id.tvNickName, "field 'mTvNickName'", TextView.class);
    this.viewTvNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFollow, "field 'mBtnFollow' and method 'onViewClicked'");
    target.mBtnFollow = Utils.castView(view, R.id.btnFollow, "field 'mBtnFollow'", Button.class);
    this.viewBtnFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
    target.mTvWatchCount = Utils.findRequiredViewAsType(source, R.id.tvWatchCount, "field 'mTvWatchCount'", TextView.class);
    target.mTvReviewCount = Utils.findRequiredViewAsType(source, R.id.tvReviewCount, "field 'mTvReviewCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    VideoReviewFragment target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mAppBarLayout = null;
    target.mImgAvatar = null;
    target.mTvNickName = null;
    target.mBtnFollow = null;
    target.mTvContent = null;
    target.mTvWatchCount = null;
    target.mTvReviewCount = null;
    // Listeners are removed so the views no longer hold references into the fragment.
    this.viewImgAvatar.setOnClickListener(null);
    this.viewImgAvatar = null;
    this.viewTvNickName.setOnClickListener(null);
    this.viewTvNickName = null;
    this.viewBtnFollow.setOnClickListener(null);
    this.viewBtnFollow = null;
  }
}
