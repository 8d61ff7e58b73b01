/*
 * Fills the user card fragment's view fields from its layout and wires five clickable views
 * (follow, home page, report, forbid and kick off mic) to its single onViewClicked, which receives
 * the tapped view to tell them apart. The clickable views are also kept in this object's own
 * fields, so unbind can take their listeners off after nulling the fragment's fields. Construction
 * must come after the layout is inflated, and unbind may run only once.
 */
package com.veltavio.zenraren.call.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evterix.library.widget.SuperTextView;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.widget.AccountLevelView;
import com.veltavio.zenraren.common.widget.LoadingLayout;
import com.veltavio.zenraren.common.widget.WealthLevelView;

public class RoomUserDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which clears it so the binding no longer reaches the fragment.
   */
  private RoomUserDialogFragment target;
  /**
   * Clicked views are kept here, apart from the fragment fields, so unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View tvReportView;
  private View tvFollowView;
  private View tvHomePageView;
  private View relForbidView;
  private View relKickMicView;

  public RoomUserDialogFragment_ViewBinding(final RoomUserDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout or its view has another
    // type.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", PPAvatarDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgSexType = Utils.findRequiredViewAsType(source, R.id.imgSexType, "field 'imgSexType'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", SuperTextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tvConstellation, "field 'tvConstellation'", SuperTextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvAccountLv = Utils.findRequiredViewAsType(source, R.id.tvAccountLv, "field 'tvAccountLv'", AccountLevelView.class);
    target.treasureLeve = Utils.findRequiredViewAsType(source, R.id.treasureLeve, "field 'treasureLeve'", WealthLevelView.class);
    target.tvFansValue = Utils.findRequiredViewAsType(source, R.id.tvFansValue, "field 'tvFansValue'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tvFans, "field 'tvFans'", TextView.class);
    // The follow view is found once, then cast into its field and given the click listener, all on
    // the same view.
    view = Utils.findRequiredView(source, R.id.tvFollow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    // The debouncing listener drops clicks that land too close after one another, so a double tap
    // is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llFoucs = Utils.findRequiredViewAsType(source, R.id.llFoucs, "field 'llFoucs'", LinearLayout.class);
    target.ivTopDecorate = Utils.findRequiredViewAsType(source, R.id.ivTopDecorate, "field 'ivTopDecorate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvHomePage, "field 'tvHomePage' and method 'onViewClicked'");
    target.tvHomePage = Utils.castView(view, R.id.tvHomePage, "field 'tvHomePage'", TextView.class);
    tvHomePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.loadBar = Utils.findRequiredViewAsType(source, R.id.loadBar, "field 'loadBar'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.tvReport, "field 'tvReport' and method 'onViewClicked'");
    target.tvReport = Utils.castView(view, R.id.tvReport, "field 'tvReport'", TextView.class);
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Only the forbid label is bound here; its surrounding layout relForbid takes the click.
    target.tvForbid = Utils.findRequiredViewAsType(source, R.id.tvForbid, "field 'tvForbid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relForbid, "field 'relForbid' and method 'onViewClicked'");
    target.relForbid = Utils.castView(view, R.id.relForbid, "field 'relForbid'", RelativeLayout.class);
    relForbidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Same split for kick off mic: the label is bound, and the relKickMic layout is the clickable
    // one.
    target.tvKickMic = Utils.findRequiredViewAsType(source, R.id.tvKickMic, "field 'tvKickMic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relKickMic, "field 'relKickMic' and method 'onViewClicked'");
    target.relKickMic = Utils.castView(view, R.id.relKickMic, "field 'relKickMic'", RelativeLayout.class);
    relKickMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RoomUserDialogFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvName = null;
    target.imgSexType = null;
    target.tvAge = null;
    target.tvConstellation = null;
    target.tvCity = null;
    target.tvAccountLv = null;
    target.treasureLeve = null;
    target.tvFansValue = null;
    target.tvFans = null;
    target.tvFollow = null;
    target.llFoucs = null;
    target.ivTopDecorate = null;
    target.tvHomePage = null;
    target.loadBar = null;
    target.tvReport = null;
    target.tvForbid = null;
    target.relForbid = null;
    target.tvKickMic = null;
    target.relKickMic = null;

    // Listeners come off after the fields are nulled; without this the views would keep calling
    // into the fragment through them.
    tvReportView.setOnClickListener(null);
    tvReportView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvHomePageView.setOnClickListener(null);
    tvHomePageView = null;
    relForbidView.setOnClickListener(null);
    relForbidView = null;
    relKickMicView.setOnClickListener(null);
    relKickMicView = null;
  }
}
