/*
 * Finds tvRemainApplyCount by id and assigns it to RoomApplyMicDialogFragment's field, with no
 * click bindings. unbind sets the field back to null and throws IllegalStateException if called a
 * second time.
 */
package com.veltavio.zenraren.call.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class RoomApplyMicDialogFragment_ViewBinding implements Unbinder {
  private RoomApplyMicDialogFragment target;

  public RoomApplyMicDialogFragment_ViewBinding(RoomApplyMicDialogFragment target, View source) {
    this.target = target;

    target.tvRemainApplyCount = Utils.findRequiredViewAsType(source, R.id.tvRemainApplyCount, "field 'tvRemainApplyCount'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomApplyMicDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRemainApplyCount = null;
  }
}
