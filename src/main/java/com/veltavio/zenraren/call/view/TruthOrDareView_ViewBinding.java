/*
 * Connects TruthOrDareView's annotated fields to its inflated layout and routes taps to its
 * onViewClicked handler. The constructor looks up each id in source and assigns the cast view to
 * the target field; for the six clickable ids it also installs a listener. ButterKnife.bind(this)
 * in the view's initView builds this binding with the view as both target and source. unbind
 * reverses all of it and can run only once.
 */
package com.veltavio.zenraren.call.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.widget.LoadingLayout;

public class TruthOrDareView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the binding as used up.
   */
  private TruthOrDareView target;

  /**
   * The six clickable views are kept here, apart from the target's fields, so unbind can still
   * detach their listeners after it has cleared those fields.
   */
  private View imgCloseView;
  private View tvChangeQuestionView;
  private View tvAskView;
  private View tvOppositeAskView;
  private View tvSelectDareView;
  private View imgEntranceView;

  public TruthOrDareView_ViewBinding(TruthOrDareView target, View source) {
    this.target = target;

    View view;
    // The lookup fails if source lacks the id, and castView fails if the view is not the expected
    // type; the descriptive string names the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    // DebouncingOnClickListener drops a second tap that arrives in quick succession, so a double
    // tap on these controls reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views are only found and cast, and get no listener.
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tvStatusTitle, "field 'tvStatusTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvChangeQuestion, "field 'tvChangeQuestion' and method 'onViewClicked'");
    target.tvChangeQuestion = Utils.castView(view, R.id.tvChangeQuestion, "field 'tvChangeQuestion'", TextView.class);
    tvChangeQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAsk, "field 'tvAsk' and method 'onViewClicked'");
    target.tvAsk = Utils.castView(view, R.id.tvAsk, "field 'tvAsk'", TextView.class);
    tvAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.relAsk = Utils.findRequiredViewAsType(source, R.id.relAsk, "field 'relAsk'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvOppositeAsk, "field 'tvOppositeAsk' and method 'onViewClicked'");
    target.tvOppositeAsk = Utils.castView(view, R.id.tvOppositeAsk, "field 'tvOppositeAsk'", TextView.class);
    tvOppositeAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.fraBtn = Utils.findRequiredViewAsType(source, R.id.fraBtn, "field 'fraBtn'", FrameLayout.class);
    target.relContent = Utils.findRequiredViewAsType(source, R.id.relContent, "field 'relContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSelectDare, "field 'tvSelectDare' and method 'onViewClicked'");
    target.tvSelectDare = Utils.castView(view, R.id.tvSelectDare, "field 'tvSelectDare'", TextView.class);
    tvSelectDareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.relQuestion = Utils.findRequiredViewAsType(source, R.id.relQuestion, "field 'relQuestion'", RelativeLayout.class);
    target.imgRefresh = Utils.findRequiredViewAsType(source, R.id.imgRefresh, "field 'imgRefresh'", ImageView.class);
    target.imgCountDown = Utils.findRequiredViewAsType(source, R.id.imgCountDown, "field 'imgCountDown'", ImageView.class);
    target.relCountDown = Utils.findRequiredViewAsType(source, R.id.relCountDown, "field 'relCountDown'", RelativeLayout.class);
    target.relWaitReceive = Utils.findRequiredViewAsType(source, R.id.relWaitReceive, "field 'relWaitReceive'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imgEntrance, "field 'imgEntrance' and method 'onViewClicked'");
    target.imgEntrance = Utils.castView(view, R.id.imgEntrance, "field 'imgEntrance'", ImageView.class);
    imgEntranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgWaitOppositeAsk = Utils.findRequiredViewAsType(source, R.id.imgWaitOppositeAsk, "field 'imgWaitOppositeAsk'", BaseDraweeView.class);
    target.relWaitOppositeAsk = Utils.findRequiredViewAsType(source, R.id.relWaitOppositeAsk, "field 'relWaitOppositeAsk'", RelativeLayout.class);
    target.loadLayout = Utils.findRequiredViewAsType(source, R.id.loadLayout, "field 'loadLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    TruthOrDareView target = this.target;
    // A second call throws here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference held by the target, so the view's fields are null after this
    // point.
    target.imgClose = null;
    target.tvStatusTitle = null;
    target.tvContent = null;
    target.tvChangeQuestion = null;
    target.tvAsk = null;
    target.relAsk = null;
    target.tvOppositeAsk = null;
    target.fraBtn = null;
    target.relContent = null;
    target.tvSelectDare = null;
    target.relQuestion = null;
    target.imgRefresh = null;
    target.imgCountDown = null;
    target.relCountDown = null;
    target.relWaitReceive = null;
    target.imgEntrance = null;
    target.imgWaitOppositeAsk = null;
    target.relWaitOppositeAsk = null;
    target.loadLayout = null;

    // Removing the listeners cuts each view's link back to the target, so taps after unbind no
    // longer reach onViewClicked.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    tvChangeQuestionView.setOnClickListener(null);
    tvChangeQuestionView = null;
    tvAskView.setOnClickListener(null);
    tvAskView = null;
    tvOppositeAskView.setOnClickListener(null);
    tvOppositeAskView = null;
    tvSelectDareView.setOnClickListener(null);
    tvSelectDareView = null;
    imgEntranceView.setOnClickListener(null);
    imgEntranceView = null;
  }
}
