/*
 * Binds the views of a PublishMomentActivity layout to the activity's fields, and later clears
 * them, through ButterKnife's Unbinder contract. The constructors look up each view id under a
 * source view and assign the result to the matching field on the target. unbind then nulls every
 * one of those fields and drops the target. A binding can be unbound only once, because a second
 * call finds the target already null and throws.
 */
package com.veltavio.zenraren.comment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeza.comment.R;

public class PublishMomentActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null afterwards marks the binding as
   * cleared.
   */
  private PublishMomentActivity target;

  @UiThread
  public PublishMomentActivity_ViewBinding(PublishMomentActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set before
    // this runs, or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishMomentActivity_ViewBinding(PublishMomentActivity target, View source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of the wrong class, makes the Utils call
    // throw, and the quoted field description names the field in the error message.
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.etComment,
      "field 'mEtComment'", EditText.class);
    target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rvImages,
      "field 'mRvImages'", RecyclerView.class);
    target.mIvVideoCover = Utils.findRequiredViewAsType(source, R.id.ivVideoCover,
      "field 'mIvVideoCover'", ImageView.class);
    target.mIvVideoClose = Utils.findRequiredViewAsType(source, R.id.ivVideoClose,
      "field 'mIvVideoClose'", ImageView.class);
    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.flVideo,
      "field 'mFlVideo'", FrameLayout.class);
    target.mTvTextChange = Utils.findRequiredViewAsType(source, R.id.tvTextChange,
      "field 'mTvTextChange'", TextView.class);
    // The bottom line is bound as a plain View, so no class check is made for it.
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottomLine,
      "field 'mBottomLine'");
    target.mIvChoosePic = Utils.findRequiredViewAsType(source, R.id.ivChoosePic,
      "field 'mIvChoosePic'", ImageView.class);
    target.mIvChooseVideoCam = Utils.findRequiredViewAsType(source, R.id.ivChooseVideoCam,
      "field 'mIvChooseVideoCam'", ImageView.class);
    target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation,
      "field 'mIvLocation'", ImageView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tvCity,
      "field 'mTvCity'", TextView.class);
    target.mIvLocationClose = Utils.findRequiredViewAsType(source, R.id.ivLocationClose,
      "field 'mIvLocationClose'", ImageView.class);
    target.mLlLocation = Utils.findRequiredViewAsType(source, R.id.llLocation,
      "field 'mLlLocation'", LinearLayout.class);
    target.mRlChoose = Utils.findRequiredViewAsType(source, R.id.rlChoose,
      "field 'mRlChoose'", RelativeLayout.class);
    target.mTvGameType = Utils.findRequiredViewAsType(source, R.id.tvGameType,
      "field 'mTvGameType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the nulling below still has the
    // activity to work on.
    PublishMomentActivity target = this.target;
    // Guards against a second unbind, since the first call sets the target field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views of its layout.
    target.mEtComment = null;
    target.mRvImages = null;
    target.mIvVideoCover = null;
    target.mIvVideoClose = null;
    target.mFlVideo = null;
    target.mTvTextChange = null;
    target.mBottomLine = null;
    target.mIvChoosePic = null;
    target.mIvChooseVideoCam = null;
    target.mIvLocation = null;
    target.mTvCity = null;
    target.mIvLocationClose = null;
    target.mLlLocation = null;
    target.mRlChoose = null;
    target.mTvGameType = null;
  }
}
