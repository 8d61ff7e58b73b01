/*
 * Wires up OpenChatRoomActivity's views. The constructor looks each id up in source, stores the
 * view in the matching field, and sets debouncing click listeners on the four clickable ones, each
 * calling onViewClicked. unbind reverses this by clearing the fields and listeners, and it can
 * succeed only once.
 */
package com.veltavio.zenraren.call.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.call.R;

public class OpenChatRoomActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as released.
   */
  private OpenChatRoomActivity target;

  /**
   * The four clickable views are kept so unbind can detach the listeners set on them.
   */
  private View imgCoverView;
  private View tvOpenView;
  private View tvAgreementChatRoomView;
  private View btnBackView;

  public OpenChatRoomActivity_ViewBinding(final OpenChatRoomActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from source or the view has another type, so a
    // layout mismatch fails here rather than at first use.
    target.edRoomName = Utils.findRequiredViewAsType(source, R.id.edRoomName, "field 'edRoomName'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgCover, "field 'imgCover' and method 'onViewClicked'");
    target.imgCover = Utils.castView(view, R.id.imgCover, "field 'imgCover'", BaseDraweeView.class);
    imgCoverView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a fast double
    // tap on tvOpen cannot send two open requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvOpen, "field 'tvOpen' and method 'onViewClicked'");
    target.tvOpen = Utils.castView(view, R.id.tvOpen, "field 'tvOpen'", TextView.class);
    tvOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cbAgreementChatRoom = Utils.findRequiredViewAsType(source, R.id.cbAgreementChatRoom, "field 'cbAgreementChatRoom'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvAgreementChatRoom, "field 'tvAgreementChatRoom' and method 'onViewClicked'");
    target.tvAgreementChatRoom = Utils.castView(view, R.id.tvAgreementChatRoom, "field 'tvAgreementChatRoom'", TextView.class);
    tvAgreementChatRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.linAgreement = Utils.findRequiredViewAsType(source, R.id.linAgreement, "field 'linAgreement'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tvBarTitle, "field 'tvBarTitle'", TextView.class);
    target.imgChangeCover = Utils.findRequiredViewAsType(source, R.id.imgChangeCover, "field 'imgChangeCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    OpenChatRoomActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edRoomName = null;
    target.tvCount = null;
    target.imgCover = null;
    target.line = null;
    target.tvTips = null;
    target.tvOpen = null;
    target.cbAgreementChatRoom = null;
    target.tvAgreementChatRoom = null;
    target.linAgreement = null;
    target.btnBack = null;
    target.tvBarTitle = null;
    target.imgChangeCover = null;

    // Removing the listeners stops the views from holding the activity through these anonymous
    // listeners once the bindings are cleared.
    imgCoverView.setOnClickListener(null);
    imgCoverView = null;
    tvOpenView.setOnClickListener(null);
    tvOpenView = null;
    tvAgreementChatRoomView.setOnClickListener(null);
    tvAgreementChatRoomView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
