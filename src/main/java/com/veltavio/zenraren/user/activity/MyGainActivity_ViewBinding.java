/*
 * Connects MyGainActivity's annotated fields and click handler to its layout; ButterKnife.bind in
 * the activity creates it. The constructor finds ten views and writes them into the activity's
 * fields. It then wraps twelve clickable views in debouncing listeners that all call
 * onViewClicked, and keeps those twelve views in its own fields. unbind reverses both steps: it
 * nulls the activity's fields, removes the listeners and drops its own references, and a second
 * call throws.
 */
package com.veltavio.zenraren.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.user.R;

public class MyGainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private MyGainActivity target;

  /**
   * Each clickable view is kept here so unbind can remove the listener set on it; the activity
   * holds no reference to these views.
   */
  private View tvGetGiftRewardRecord;

  private View tvGiftDetail;

  private View btnGetGiftReward;

  private View tvHelp;

  private View tvGetCallRewardRecord;

  private View tvCallDetail;

  private View btnGetCallReward;

  private View tvCallHelp;

  private View tvGetChatRewardRecord;

  private View tvChatDetail;

  private View btnGetChatReward;

  private View tvChatHelp;

  /**
   * source is the root to search. Every lookup must succeed, or binding stops with an exception
   * whose message uses the description string, such as the field or method name.
   */
  public MyGainActivity_ViewBinding(final MyGainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type. A layout
    // change to these ids therefore shows up at bind time rather than as a later null.
    target.mTvGiftInComePrice = Utils.findRequiredViewAsType(source, R.id.tvGiftInComePrice, "field 'mTvGiftInComePrice'", TextView.class);
    target.mTvGiftInComeTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvGiftInComeTotalPrice, "field 'mTvGiftInComeTotalPrice'", TextView.class);
    target.mTvCallInComePrice = Utils.findRequiredViewAsType(source, R.id.tvCallInComePrice, "field 'mTvCallInComePrice'", TextView.class);
    target.mTvCallInComeTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvCallInComeTotalPrice, "field 'mTvCallInComeTotalPrice'", TextView.class);
    target.mTvChatInComePrice = Utils.findRequiredViewAsType(source, R.id.tvChatInComePrice, "field 'mTvChatInComePrice'", TextView.class);
    target.mTvChatInComeTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvChatInComeTotalPrice, "field 'mTvChatInComeTotalPrice'", TextView.class);
    target.mLinRemarks = Utils.findRequiredViewAsType(source, R.id.linRemarks, "field 'mLinRemarks'", LinearLayout.class);
    target.mRelQuCall = Utils.findRequiredViewAsType(source, R.id.relQuCall, "field 'mRelQuCall'", RelativeLayout.class);
    target.mRelForumGift = Utils.findRequiredViewAsType(source, R.id.relForumGift, "field 'mRelForumGift'", RelativeLayout.class);
    target.mRelQuChat = Utils.findRequiredViewAsType(source, R.id.relQuChat, "field 'mRelQuChat'", RelativeLayout.class);
    // Click-only views are looked up with findRequiredView, which checks presence but not type,
    // since only setOnClickListener is called on them.
    view = Utils.findRequiredView(source, R.id.tvGetGiftRewardRecord, "method 'onViewClicked'");
    tvGetGiftRewardRecord = view;
    // DebouncingOnClickListener drops a click that comes right after another, until the main
    // thread re-enables it. A quick double tap on a withdraw button therefore does not run
    // validateAndWithdraw twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view itself, and onViewClicked tells the twelve views apart by its
        // id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGiftDetail, "method 'onViewClicked'");
    tvGiftDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetGiftReward, "method 'onViewClicked'");
    btnGetGiftReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHelp, "method 'onViewClicked'");
    tvHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGetCallRewardRecord, "method 'onViewClicked'");
    tvGetCallRewardRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCallDetail, "method 'onViewClicked'");
    tvCallDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetCallReward, "method 'onViewClicked'");
    btnGetCallReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCallHelp, "method 'onViewClicked'");
    tvCallHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGetChatRewardRecord, "method 'onViewClicked'");
    tvGetChatRewardRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChatDetail, "method 'onViewClicked'");
    tvChatDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetChatReward, "method 'onViewClicked'");
    btnGetChatReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChatHelp, "method 'onViewClicked'");
    tvChatHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local first, so the activity's fields can still be cleared after
    // this.target is set to null.
    MyGainActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in the activity that touches these fields gets null, so they must not
    // be used once unbind has run.
    target.mTvGiftInComePrice = null;
    target.mTvGiftInComeTotalPrice = null;
    target.mTvCallInComePrice = null;
    target.mTvCallInComeTotalPrice = null;
    target.mTvChatInComePrice = null;
    target.mTvChatInComeTotalPrice = null;
    target.mLinRemarks = null;
    target.mRelQuCall = null;
    target.mRelForumGift = null;
    target.mRelQuChat = null;

    // Removing each listener also drops that listener's captured reference to the activity, since
    // each anonymous listener holds target.
    tvGetGiftRewardRecord.setOnClickListener(null);
    tvGetGiftRewardRecord = null;
    tvGiftDetail.setOnClickListener(null);
    tvGiftDetail = null;
    btnGetGiftReward.setOnClickListener(null);
    btnGetGiftReward = null;
    tvHelp.setOnClickListener(null);
    tvHelp = null;
    tvGetCallRewardRecord.setOnClickListener(null);
    tvGetCallRewardRecord = null;
    tvCallDetail.setOnClickListener(null);
    tvCallDetail = null;
    btnGetCallReward.setOnClickListener(null);
    btnGetCallReward = null;
    tvCallHelp.setOnClickListener(null);
    tvCallHelp = null;
    tvGetChatRewardRecord.setOnClickListener(null);
    tvGetChatRewardRecord = null;
    tvChatDetail.setOnClickListener(null);
    tvChatDetail = null;
    btnGetChatReward.setOnClickListener(null);
    btnGetChatReward = null;
    tvChatHelp.setOnClickListener(null);
    tvChatHelp = null;
  }
}
