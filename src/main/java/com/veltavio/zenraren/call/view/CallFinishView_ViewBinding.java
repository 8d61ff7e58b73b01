/*
 * Connects a CallFinishView to its inflated layout. The constructor looks up each id in source,
 * checks its type and assigns the matching field, then routes clicks on tvInform and btnReviewCall
 * to OnClickInform and OnClickClose. unbind reverses this by clearing the fields and detaching the
 * two listeners, and it may run only once per instance.
 */
package com.veltavio.zenraren.call.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.wefika.flowlayout.FlowLayout;
import com.veltavio.zenraren.call.R;

public class CallFinishView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses it to detect a repeated call.
   */
  private CallFinishView target;

  /**
   * viewInform and viewReviewCall keep the two clickable views so unbind can remove the listeners
   * installed on them.
   */
  private View viewInform;

  private View viewReviewCall;

  public CallFinishView_ViewBinding(final CallFinishView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has the wrong type, so the layout must contain every one of these ids.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'imgUserAvatar'", PPAvatarDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvCallNeedPrice = Utils.findRequiredViewAsType(source, R.id.tvCallNeedPrice, "field 'tvCallNeedPrice'", TextView.class);
    target.tvCallTimeValue = Utils.findRequiredViewAsType(source, R.id.tvCallTimeValue, "field 'tvCallTimeValue'", TextView.class);
    target.tvCallUsePrice = Utils.findRequiredViewAsType(source, R.id.tvCallUsePrice, "field 'tvCallUsePrice'", TextView.class);
    target.tvCallTime = Utils.findRequiredViewAsType(source, R.id.tvCallTime, "field 'tvCallTime'", TextView.class);
    target.tvCallUse = Utils.findRequiredViewAsType(source, R.id.tvCallUse, "field 'tvCallUse'", TextView.class);
    target.relCallReview = Utils.findRequiredViewAsType(source, R.id.relCallReview, "field 'relCallReview'", RelativeLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    // tvInform is both a field and a click target, so it is found once, cast for the field and
    // given a debouncing listener that forwards to OnClickInform.
    view = Utils.findRequiredView(source, R.id.tvInform, "field 'tvInform' and method 'OnClickInform'");
    target.tvInform = Utils.castView(view, R.id.tvInform, "field 'tvInform'", TextView.class);
    viewInform = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickInform(p0);
      }
    });
    target.tvReviewTitle = Utils.findRequiredViewAsType(source, R.id.tvReviewTitle, "field 'tvReviewTitle'", TextView.class);
    target.flowTagList = Utils.findRequiredViewAsType(source, R.id.flowTagList, "field 'flowTagList'", FlowLayout.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.imgSex, "field 'imgSex'", ImageView.class);
    // btnReviewCall has no field; only its click is wired, to OnClickClose.
    view = Utils.findRequiredView(source, R.id.btnReviewCall, "method 'OnClickClose'");
    viewReviewCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickClose(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CallFinishView target = this.target;
    // A second unbind throws instead of going on to clear fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.tvCallNeedPrice = null;
    target.tvCallTimeValue = null;
    target.tvCallUsePrice = null;
    target.tvCallTime = null;
    target.tvCallUse = null;
    target.relCallReview = null;
    target.ratingBar = null;
    target.tvInform = null;
    target.tvReviewTitle = null;
    target.flowTagList = null;
    target.imgSex = null;

    // Removing the listeners stops the views from holding the target through the anonymous
    // listener classes.
    viewInform.setOnClickListener(null);
    viewInform = null;
    viewReviewCall.setOnClickListener(null);
    viewReviewCall = null;
  }
}
