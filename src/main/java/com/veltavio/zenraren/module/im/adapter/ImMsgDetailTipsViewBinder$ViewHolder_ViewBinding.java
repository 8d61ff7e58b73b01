/*
 * Binds the single tip text view of ImMsgDetailTipsViewBinder.ViewHolder by id and clears it on
 * unbind.
 */
package com.veltavio.zenraren.module.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavio.zenraren.R;

public class ImMsgDetailTipsViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ImMsgDetailTipsViewBinder.ViewHolder target;

  @UiThread
  public ImMsgDetailTipsViewBinder$ViewHolder_ViewBinding(ImMsgDetailTipsViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Throws during binding if the layout has no TextView with the id tvMsgTips.
    target.mTvMsgTips = Utils.findRequiredViewAsType(source, R.id.tvMsgTips, "field 'mTvMsgTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImMsgDetailTipsViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Unbind may run only once; the next call throws.
    this.target = null;

    target.mTvMsgTips = null;
  }
}
