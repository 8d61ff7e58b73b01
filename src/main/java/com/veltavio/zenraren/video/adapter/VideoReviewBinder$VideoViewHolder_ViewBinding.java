/*
 * Connects a VideoViewHolder's view fields to views in an inflated item layout and sends clicks on
 * five of those views to the holder's onViewClicked. The constructor looks up each required view
 * by id and casts it into the matching holder field. For each clickable view it also keeps its own
 * reference and attaches a debouncing click listener. unbind undoes this by clearing the holder's
 * fields and then detaching the listeners through the kept references. It works once only: a
 * second call finds the target null and throws.
 */
package com.veltavio.zenraren.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.zenraren.video.R;

public class VideoReviewBinder$VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; unbind sets it to null, and that null is what marks the binding as
   * cleared.
   */
  private VideoReviewBinder.VideoViewHolder target;

  /**
   * References to the clickable views, kept apart from the holder's fields so unbind can still
   * reach them to remove listeners after those fields are nulled.
   */
  private View reviewContentView;

  private View reviewAvatarView;

  private View reviewNickNameView;

  private View reviewLikeView;

  private View citeView;

  @UiThread
  public VideoReviewBinder$VideoViewHolder_ViewBinding(final VideoReviewBinder.VideoViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails with an error if the id is absent from source, so the layout must contain
    // every id bound here; the description string only feeds that error message.
    view = Utils.findRequiredView(source, R.id.tvReviewContent, "field 'mTvReviewContent' and method 'onViewClicked'");
    target.mTvReviewContent = Utils.castView(view, R.id.tvReviewContent, "field 'mTvReviewContent'", TextView.class);
    reviewContentView = view;
    // The debouncing listener filters repeated rapid taps before doClick forwards the tap to the
    // holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgReviewAvatar, "field 'mImgReviewAvatar' and method 'onViewClicked'");
    target.mImgReviewAvatar = Utils.castView(view, R.id.imgReviewAvatar, "field 'mImgReviewAvatar'", AvatarDraweeView.class);
    reviewAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReviewNickName, "field 'mTvReviewNickName' and method 'onViewClicked'");
    target.mTvReviewNickName = Utils.castView(view, R.id.tvReviewNickName, "field 'mTvReviewNickName'", TextView.class);
    reviewNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a click listener, so no separate reference is kept and unbind only nulls the
    // field.
    target.mTvReviewTime = Utils.findRequiredViewAsType(source, R.id.tvReviewTime, "field 'mTvReviewTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvReviewLike, "field 'mTvReviewLike' and method 'onViewClicked'");
    target.mTvReviewLike = Utils.castView(view, R.id.tvReviewLike, "field 'mTvReviewLike'", TextView.class);
    reviewLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvReviewCiteNickName = Utils.findRequiredViewAsType(source, R.id.tvReviewCiteNickName, "field 'mTvReviewCiteNickName'", TextView.class);
    target.mTvReviewCiteContent = Utils.findRequiredViewAsType(source, R.id.tvReviewCiteContent, "field 'mTvReviewCiteContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCite, "field 'mLlCite' and method 'onViewClicked'");
    target.mLlCite = Utils.castView(view, R.id.llCite, "field 'mLlCite'", LinearLayout.class);
    citeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the time view, the title is display-only and gets no listener.
    target.tvReviewTitle = Utils.findRequiredViewAsType(source, R.id.tvReviewTitle, "field 'tvReviewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoReviewBinder.VideoViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise dereference already-cleared view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvReviewContent = null;
    target.mImgReviewAvatar = null;
    target.mTvReviewNickName = null;
    target.mTvReviewTime = null;
    target.mTvReviewLike = null;
    target.mTvReviewCiteNickName = null;
    target.mTvReviewCiteContent = null;
    target.mLlCite = null;
    target.tvReviewTitle = null;

    // Listeners are removed through this object's references because the holder's fields were
    // nulled just above.
    reviewContentView.setOnClickListener(null);
    reviewContentView = null;
    reviewAvatarView.setOnClickListener(null);
    reviewAvatarView = null;
    reviewNickNameView.setOnClickListener(null);
    reviewNickNameView = null;
    reviewLikeView.setOnClickListener(null);
    reviewLikeView = null;
    citeView.setOnClickListener(null);
    citeView = null;
  }
}
