/*
 * Binds CallHostSettingPriceActivity's save button, price input and limit label from a root view.
 * Debounced taps on the save button go to OnClickSavePrice along with the tapped view. unbind
 * clears the three fields and removes the button's listener. It can run only once; a second call
 * throws IllegalStateException because target is already null.
 */
package com.veltavio.zenraren.call.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class CallHostSettingPriceActivity_ViewBinding implements Unbinder {
  private CallHostSettingPriceActivity target;

  /**
   * The save button is kept only so unbind can remove its listener, which otherwise keeps a
   * reference to the activity.
   */
  private View savePriceView;

  public CallHostSettingPriceActivity_ViewBinding(final CallHostSettingPriceActivity target,
      View source) {
    this.target = target;

    View view;
    // The button is found once without a type check, so the same reference serves as the field,
    // the stored view and the listener owner.
    view = Utils.findRequiredView(source, R.id.btnSavePrice, "field 'mBtnSavePrice' and method 'OnClickSavePrice'");
    target.mBtnSavePrice = Utils.castView(view, R.id.btnSavePrice, "field 'mBtnSavePrice'", Button.class);
    savePriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSavePrice(p0);
      }
    });
    // The input and the label need no listener, so only a typed lookup is done and they are not
    // stored here.
    target.mEditPrice = Utils.findRequiredViewAsType(source, R.id.editPrice, "field 'mEditPrice'", EditText.class);
    target.mTvPriceLimit = Utils.findRequiredViewAsType(source, R.id.tvPriceLimit, "field 'mTvPriceLimit'", TextView.class);
  }

  @Override
  public void unbind() {
    CallHostSettingPriceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSavePrice = null;
    target.mEditPrice = null;
    target.mTvPriceLimit = null;

    // This is never null here, because the constructor throws before returning if the button
    // lookup fails.
    savePriceView.setOnClickListener(null);
    savePriceView = null;
  }
}
