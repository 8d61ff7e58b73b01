/*
 * Wires the fifteen header views of PersonalHomeHeadViewBinder.ViewHolder to the views found by id
 * under an item root, and later releases them. The constructor looks up each id under source and
 * assigns the typed result straight into the holder's package-visible fields. unbind clears those
 * same fields and its own reference, so the holder no longer holds the views. Binding happens once
 * at construction, and unbind may run only once after it.
 */
package com.veltavio.zenraren.module.user.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.SuperTextView;

import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.zenraren.R;

public class PersonalHomeHeadViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private PersonalHomeHeadViewBinder.ViewHolder target;

  @UiThread
  public PersonalHomeHeadViewBinder$ViewHolder_ViewBinding(PersonalHomeHeadViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType fails if the id is absent under source
    // or the view is not of the given class. Its message names the field, so a layout that drops
    // or retypes one of these views fails at binding rather than on first use.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalHomeHeadViewBinder.ViewHolder target = this.target;
    // this.target is cleared before the fields, so a repeated call reaches this check and throws
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views. The list matches the
    // constructor's assignments one for one, so a view added there must also be cleared here.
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
  }
}
