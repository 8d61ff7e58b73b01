/*
 * Fills the single imgCountDown field of a WhoIsTheSpyCountDownView from its layout and clears it
 * again on unbind. There are no click handlers, so only the field is reset, and a second unbind
 * throws IllegalStateException.
 */
package com.veltavio.zenraren.call.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class WhoIsTheSpyCountDownView_ViewBinding implements Unbinder {
  private WhoIsTheSpyCountDownView target;

  public WhoIsTheSpyCountDownView_ViewBinding(WhoIsTheSpyCountDownView target, View source) {
    this.target = target;

    target.imgCountDown = Utils.findRequiredViewAsType(source, R.id.imgCountDown, "field 'imgCountDown'", ImageView.class);
  }

  @Override
  public void unbind() {
    WhoIsTheSpyCountDownView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCountDown = null;
  }
}
