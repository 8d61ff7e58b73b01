/*
 * Looks up each of the header's sixteen child views by resource id under a source view and stores
 * it in the matching field of a PersonalHomePageHeadView, then clears those same fields when
 * unbind is called. The target is held only between construction and the first unbind, and unbind
 * may run just once.
 */
package com.veltavio.zenraren.module.user.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.SuperTextView;

import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.zenraren.R;

public class PersonalHomePageHeadView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats null here as a sign that
   * bindings were already cleared.
   */
  private PersonalHomePageHeadView target;

  @UiThread
  public PersonalHomePageHeadView_ViewBinding(PersonalHomePageHeadView target) {
    // Searches the target itself, so the head view must already hold its inflated layout when this
    // runs.
    this(target, target);
  }

  @UiThread
  public PersonalHomePageHeadView_ViewBinding(PersonalHomePageHeadView target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent under source
    // or the view is not of the given type, so a layout lacking any of these ids fails here
    // instead of leaving a null field.
    target.mIvBgPhtoo = Utils.findRequiredViewAsType(source, R.id.ivBgPhtoo, "field 'mIvBgPhtoo'", BaseDraweeView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", AvatarDraweeView.class);
    target.mIvMsg = Utils.findRequiredViewAsType(source, R.id.ivMsg, "field 'mIvMsg'", ImageView.class);
    target.mIvHasFollow = Utils.findRequiredViewAsType(source, R.id.ivHasFollow, "field 'mIvHasFollow'", ImageView.class);
    target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'mTvFollow'", TextView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'mTvNickName'", TextView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'mTvIntro'", TextView.class);
    target.mTvFollowNum = Utils.findRequiredViewAsType(source, R.id.tvFollowNum, "field 'mTvFollowNum'", TextView.class);
    target.mTvFanNum = Utils.findRequiredViewAsType(source, R.id.tvFanNum, "field 'mTvFanNum'", TextView.class);
    target.mTvZanNum = Utils.findRequiredViewAsType(source, R.id.tvZanNum, "field 'mTvZanNum'", TextView.class);
    target.mLinCount = Utils.findRequiredViewAsType(source, R.id.linCount, "field 'mLinCount'", LinearLayout.class);
    target.mTvSexAge = Utils.findRequiredViewAsType(source, R.id.tvSexAge, "field 'mTvSexAge'", SuperTextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'mTvArea'", SuperTextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tvConstellation, "field 'mTvConstellation'", SuperTextView.class);
    target.mLinTag = Utils.findRequiredViewAsType(source, R.id.linTag, "field 'mLinTag'", LinearLayout.class);
    target.mFlBgAlpha = Utils.findRequiredViewAsType(source, R.id.flBgAlpha, "field 'mFlBgAlpha'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalHomePageHeadView target = this.target;
    // A second unbind finds target already null and fails loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released with their layout even while the head
    // view object itself is still referenced.
    target.mIvBgPhtoo = null;
    target.mIvAvatar = null;
    target.mIvMsg = null;
    target.mIvHasFollow = null;
    target.mTvFollow = null;
    target.mTvNickName = null;
    target.mTvIntro = null;
    target.mTvFollowNum = null;
    target.mTvFanNum = null;
    target.mTvZanNum = null;
    target.mLinCount = null;
    target.mTvSexAge = null;
    target.mTvArea = null;
    target.mTvConstellation = null;
    target.mLinTag = null;
    target.mFlBgAlpha = null;
  }
}
