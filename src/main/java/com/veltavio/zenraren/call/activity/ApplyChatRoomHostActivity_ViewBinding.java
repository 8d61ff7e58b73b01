/*
 * Connects ApplyChatRoomHostActivity's view fields and agree button to the inflated layout, and
 * undoes this on unbind. The constructor looks up each view by id and fails with the quoted field
 * name when a view is missing. It routes debounced clicks on the button to onViewClicked. unbind
 * clears the fields and the listener; a second call throws because target is already null.
 */
package com.veltavio.zenraren.call.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class ApplyChatRoomHostActivity_ViewBinding implements Unbinder {
  private ApplyChatRoomHostActivity target;

  private View viewBtnAgree;

  public ApplyChatRoomHostActivity_ViewBinding(final ApplyChatRoomHostActivity target, View source) {
    this.target = target;

    View view;
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAgree, "field 'mBtnAgree' and method 'onViewClicked'");
    target.mBtnAgree = Utils.castView(view, R.id.btnAgree, "field 'mBtnAgree'", Button.class);
    // Kept so that unbind can remove the click listener from the same view.
    viewBtnAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ApplyChatRoomHostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mBtnAgree = null;

    viewBtnAgree.setOnClickListener(null);
    viewBtnAgree = null;
  }
}
