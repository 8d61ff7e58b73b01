/*
 * Connects WhoIsTheSpyWaitingGameView's three fields to the views in its inflated layout, failing
 * with the quoted field name if an id is missing or of another type. unbind nulls the three
 * fields.
 */
package com.veltavio.zenraren.call.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.call.R;

public class WhoIsTheSpyWaitingGameView_ViewBinding implements Unbinder {
  private WhoIsTheSpyWaitingGameView target;

  public WhoIsTheSpyWaitingGameView_ViewBinding(WhoIsTheSpyWaitingGameView target, View source) {
    this.target = target;

    target.topOperation = Utils.findRequiredViewAsType(source, R.id.topOperation, "field 'topOperation'", WhoIsTheSpyTopOperationView.class);
    target.imgWaitOppositeAsk = Utils.findRequiredViewAsType(source, R.id.imgWaitOppositeAsk, "field 'imgWaitOppositeAsk'", BaseDraweeView.class);
    target.relContent = Utils.findRequiredViewAsType(source, R.id.relContent, "field 'relContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WhoIsTheSpyWaitingGameView target = this.target;
    // The target reference doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topOperation = null;
    target.imgWaitOppositeAsk = null;
    target.relContent = null;
  }
}
