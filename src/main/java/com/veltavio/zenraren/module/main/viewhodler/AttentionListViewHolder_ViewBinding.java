/*
 * Connects an AttentionListViewHolder to its inflated layout and reverses that connection on
 * unbind. The constructor looks up each required view by id, writes it into the holder's
 * package-visible fields, and wires the avatar, nickname and card container to the holder's
 * onViewClicked. It also keeps its own references to those three clickable views, so unbind can
 * detach their listeners after clearing the holder's fields. A binding instance can be unbound
 * once; a second unbind throws.
 */
package com.veltavio.zenraren.module.main.viewhodler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.base.widget.RoundRelativeLayout;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.zenraren.R;

public class AttentionListViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AttentionListViewHolder target;

  /**
   * Kept separately from the holder's fields so unbind can still reach the views after nulling
   * those fields.
   */
  private View imgUserAvatarView;
  private View tvUserNickNameView;
  private View relItemView;

  @UiThread
  public AttentionListViewHolder_ViewBinding(final AttentionListViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type; the quoted text
    // names the field in that error.
    target.mImgVideoCover = Utils.findRequiredViewAsType(source, R.id.imgVideoCover, "field 'mImgVideoCover'", BaseDraweeView.class);
    target.mTvWatchCount = Utils.findRequiredViewAsType(source, R.id.tvWatchCount, "field 'mTvWatchCount'", TextView.class);
    target.mTvVideoLength = Utils.findRequiredViewAsType(source, R.id.tvVideoLength, "field 'mTvVideoLength'", TextView.class);
    target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tvVideoTitle, "field 'mTvVideoTitle'", TextView.class);
    // Found first as a plain View because the same view also needs a click listener attached
    // below.
    view = Utils.findRequiredView(source, R.id.imgUserAvatar, "field 'mImgUserAvatar' and method 'onViewClicked'");
    target.mImgUserAvatar = Utils.castView(view, R.id.imgUserAvatar, "field 'mImgUserAvatar'", AvatarDraweeView.class);
    imgUserAvatarView = view;
    // A DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
    // runs, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUserNickName, "field 'mTvUserNickName' and method 'onViewClicked'");
    target.mTvUserNickName = Utils.castView(view, R.id.tvUserNickName, "field 'mTvUserNickName'", TextView.class);
    tvUserNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.relItem, "field 'mRelItem' and method 'onViewClicked'");
    target.mRelItem = Utils.castView(view, R.id.relItem, "field 'mRelItem'", RoundRelativeLayout.class);
    relItemView = view;
    // The card's listener forwards the clicked view itself, which onViewClicked compares with
    // mRelItem to choose the video route.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionListViewHolder target = this.target;
    // A second unbind fails fast instead of hitting the already-nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgVideoCover = null;
    target.mTvWatchCount = null;
    target.mTvVideoLength = null;
    target.mTvVideoTitle = null;
    target.mImgUserAvatar = null;
    target.mTvUserNickName = null;
    target.mRelItem = null;

    // Removing the listeners drops the anonymous classes that capture the holder, so the views no
    // longer keep it alive.
    imgUserAvatarView.setOnClickListener(null);
    imgUserAvatarView = null;
    tvUserNickNameView.setOnClickListener(null);
    tvUserNickNameView = null;
    relItemView.setOnClickListener(null);
    relItemView = null;
  }
}
