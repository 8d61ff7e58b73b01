/*
 * Connects ReviewBottomBar's four view fields to their children in the layout and sends clicks on
 * each of them to onViewClicked. The constructor looks up each id in the source view, fails if a
 * view is missing or of the wrong type, and keeps each view so unbind can remove its listener.
 * unbind works once: it clears the target's fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.veltavio.zenraren.video.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.video.R;

public class ReviewBottomBar_ViewBinding implements Unbinder {
  private ReviewBottomBar target;

  private View etReviewView;
  private View btnLikeView;
  private View btnShareView;
  private View btnSubmitView;

  @UiThread
  public ReviewBottomBar_ViewBinding(ReviewBottomBar target) {
    // The one-argument form searches the bar itself, matching ButterKnife.bind(this, this).
    this(target, target);
  }

  @UiThread
  public ReviewBottomBar_ViewBinding(final ReviewBottomBar target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.etReview, "field 'mEtReview' and method 'onViewClicked'");
    target.mEtReview = Utils.castView(view, R.id.etReview, "field 'mEtReview'", EditText.class);
    etReviewView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a rapid double tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLike, "field 'mBtnLike' and method 'onViewClicked'");
    target.mBtnLike = Utils.castView(view, R.id.btnLike, "field 'mBtnLike'", Button.class);
    btnLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'mBtnShare' and method 'onViewClicked'");
    target.mBtnShare = Utils.castView(view, R.id.btnShare, "field 'mBtnShare'", Button.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'mBtnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewBottomBar target = this.target;
    // Nulling target right after this check is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtReview = null;
    target.mBtnLike = null;
    target.mBtnShare = null;
    target.mBtnSubmit = null;

    // Removing the listeners stops the views from holding the bar through the anonymous listener
    // classes.
    etReviewView.setOnClickListener(null);
    etReviewView = null;
    btnLikeView.setOnClickListener(null);
    btnLikeView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
