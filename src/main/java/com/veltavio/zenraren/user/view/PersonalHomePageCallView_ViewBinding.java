/*
 * Binds PersonalHomePageCallView's annotated fields to views found by id under a source view. It
 * routes clicks on relMore to the no-argument onViewClicked. unbind clears the fields and the one
 * listener, and may run only once.
 */
package com.veltavio.zenraren.user.view;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.user.R;

public class PersonalHomePageCallView_ViewBinding implements Unbinder {
  private PersonalHomePageCallView target;

  /**
   * relMore is the only clickable view, so it is the only view kept for removing its listener
   * later.
   */
  private View viewRelMore;

  public PersonalHomePageCallView_ViewBinding(final PersonalHomePageCallView target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class. The layout must therefore contain every id with a matching type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMoreTitle = Utils.findRequiredViewAsType(source, R.id.tvMoreTitle, "field 'tvMoreTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relMore, "field 'relMore' and method 'onViewClicked'");
    target.relMore = Utils.castView(view, R.id.relMore, "field 'relMore'", RelativeLayout.class);
    viewRelMore = view;
    // While one click on any debounced view is pending, further clicks are dropped. The view
    // argument is ignored because the target method takes none.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.imgCall = Utils.findRequiredViewAsType(source, R.id.imgCall, "field 'imgCall'", ImageView.class);
    target.tvReceiveCallRate = Utils.findRequiredViewAsType(source, R.id.tvReceiveCallRate, "field 'tvReceiveCallRate'", TextView.class);
    target.ratingbarScore = Utils.findRequiredViewAsType(source, R.id.ratingbarScore, "field 'ratingbarScore'", RatingBar.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.linTag = Utils.findRequiredViewAsType(source, R.id.linTag, "field 'linTag'", LinearLayout.class);
    target.scrollTag = Utils.findRequiredViewAsType(source, R.id.scrollTag, "field 'scrollTag'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    PersonalHomePageCallView target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMoreTitle = null;
    target.relMore = null;
    target.imgCall = null;
    target.tvReceiveCallRate = null;
    target.ratingbarScore = null;
    target.tvScore = null;
    target.linTag = null;
    target.scrollTag = null;

    // Removing the listener drops the anonymous listener's reference to the old target.
    viewRelMore.setOnClickListener(null);
    viewRelMore = null;
  }
}
