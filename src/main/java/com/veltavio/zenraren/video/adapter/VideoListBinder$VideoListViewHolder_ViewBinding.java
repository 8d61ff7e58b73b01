/*
 * Connects the views of one video list row to a VideoListViewHolder. The constructor looks up each
 * view by id in the row and stores it in the holder's fields. For seven views it also installs a
 * debounced click listener that forwards to the holder's onViewClicked. Those clickable views are
 * kept here so unbind can detach their listeners later. The constructor runs once per holder,
 * before unbind. Unbind nulls the holder's fields and drops this class's own references, and a
 * second unbind throws.
 */
package com.veltavio.zenraren.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.zenraren.video.R;

public class VideoListBinder$VideoListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is null after unbind, which is how a repeated unbind is detected.
   */
  private VideoListBinder.VideoListViewHolder target;

  /**
   * This and the following View fields hold the clickable views only so unbind can remove their
   * listeners; the holder never reads them.
   */
  private View userAvatarView;

  private View userNickNameView;

  private View moreView;

  private View userInfoView;

  private View videoThumbView;

  private View followView;

  private View videoInfoView;

  @UiThread
  public VideoListBinder$VideoListViewHolder_ViewBinding(
      final VideoListBinder.VideoListViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the row lacks the id and uses the description in its message.
    // castView then checks the view's type before it is stored in the holder's field.
    view = Utils.findRequiredView(source, R.id.ivVideoAvatar, "field 'mImgUserAvatar' and method 'onViewClicked'");
    target.mImgUserAvatar = Utils.castView(view, R.id.ivVideoAvatar, "field 'mImgUserAvatar'", AvatarDraweeView.class);
    userAvatarView = view;
    // Debounced, so a quick double tap reaches onViewClicked once. The clicked view is passed
    // through so the holder can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept here.
    target.mTvVideoIntro = Utils.findRequiredViewAsType(source, R.id.tvVideoIntro, "field 'mTvVideoIntro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvVideoName, "field 'mTvUserNickName' and method 'onViewClicked'");
    target.mTvUserNickName = Utils.castView(view, R.id.tvVideoName, "field 'mTvUserNickName'", TextView.class);
    userNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvReviewNum = Utils.findRequiredViewAsType(source, R.id.tvVideoComment, "field 'mTvReviewNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivVideoMore, "field 'mImgMore' and method 'onViewClicked'");
    target.mImgMore = Utils.castView(view, R.id.ivVideoMore, "field 'mImgMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.relUserInfo, "field 'mRelUserInfo' and method 'onViewClicked'");
    target.mRelUserInfo = Utils.castView(view, R.id.relUserInfo, "field 'mRelUserInfo'", RelativeLayout.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVideoThumb, "field 'mTvVideoThumb' and method 'onViewClicked'");
    target.mTvVideoThumb = Utils.castView(view, R.id.tvVideoThumb, "field 'mTvVideoThumb'", TextView.class);
    videoThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFollow, "field 'mIvFollow' and method 'onViewClicked'");
    target.mIvFollow = Utils.castView(view, R.id.ivFollow, "field 'mIvFollow'", ImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mSeekBarOutSide = Utils.findRequiredViewAsType(source, R.id.seekOutSide, "field 'mSeekBarOutSide'", SeekBar.class);
    target.mFlVideoPlayerContainer = Utils.findRequiredViewAsType(source, R.id.rlVideoPlayerContainer, "field 'mFlVideoPlayerContainer'", FrameLayout.class);
    // This view is bound only for its click, so the holder has no field for it and only this class
    // keeps a reference.
    view = Utils.findRequiredView(source, R.id.rlVideoInfo, "method 'onViewClicked'");
    videoInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListBinder.VideoListViewHolder target = this.target;
    // Reading the target into a local and clearing it first makes a second call fail fast instead
    // of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgUserAvatar = null;
    target.mTvVideoIntro = null;
    target.mTvUserNickName = null;
    target.mTvReviewNum = null;
    target.mImgMore = null;
    target.mRelUserInfo = null;
    target.mTvVideoThumb = null;
    target.mIvFollow = null;
    target.mSeekBarOutSide = null;
    target.mFlVideoPlayerContainer = null;

    // Listeners are removed as well as references dropped, because each anonymous listener holds
    // the holder and would keep it reachable from the view.
    userAvatarView.setOnClickListener(null);
    userAvatarView = null;
    userNickNameView.setOnClickListener(null);
    userNickNameView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    videoThumbView.setOnClickListener(null);
    videoThumbView = null;
    followView.setOnClickListener(null);
    followView = null;
    videoInfoView.setOnClickListener(null);
    videoInfoView = null;
  }
}
