/*
 * Connects PostApplyHostVideoActivity's five view fields to the inflated layout. Clicks on the
 * play icon and the post button go to its onViewClicked, which receives the clicked view so it can
 * tell them apart by id. unbind clears the fields, detaches both listeners and may be called only
 * once.
 */
package com.veltavio.zenraren.call.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class PostApplyHostVideoActivity_ViewBinding implements Unbinder {
  private PostApplyHostVideoActivity target;

  private View viewImgPlay;
  private View viewTvPost;

  public PostApplyHostVideoActivity_ViewBinding(final PostApplyHostVideoActivity target,
      View source) {
    this.target = target;

    View view;
    target.imgVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.imgVideoThumbnail, "field 'imgVideoThumbnail'", ImageView.class);
    // The play icon and the post button are each found once and used for both the field and the
    // listener. A missing id or a wrong view type throws IllegalStateException here.
    view = Utils.findRequiredView(source, R.id.imgPlay, "field 'imgPlay' and method 'onViewClicked'");
    target.imgPlay = Utils.castView(view, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    viewImgPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; onViewClicked branches on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPost, "field 'tvPost' and method 'onViewClicked'");
    target.tvPost = Utils.castView(view, R.id.tvPost, "field 'tvPost'", TextView.class);
    viewTvPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.linBottom, "field 'linBottom'", LinearLayout.class);
    target.tvPostVideoTips = Utils.findRequiredViewAsType(source, R.id.tvPostVideoTips, "field 'tvPostVideoTips'", TextView.class);
  }

  @Override
  public void unbind() {
    PostApplyHostVideoActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVideoThumbnail = null;
    target.imgPlay = null;
    target.tvPost = null;
    target.linBottom = null;
    target.tvPostVideoTips = null;

    viewImgPlay.setOnClickListener(null);
    viewImgPlay = null;
    viewTvPost.setOnClickListener(null);
    viewTvPost = null;
  }
}
