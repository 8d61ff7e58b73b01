/*
 * Binds ImInputSendView to its layout: the constructor finds etReply and btSend under source,
 * stores them in the target's fields and sends debounced btSend clicks to onViewClicked, while
 * unbind reverses all of this. The one-argument form uses the target view itself as source.
 */
package com.veltavio.zenraren.comment.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeza.comment.R;

public class ImInputSendView_ViewBinding implements Unbinder {
  private ImInputSendView target;

  private View btSendView;

  @UiThread
  public ImInputSendView_ViewBinding(ImInputSendView target) {
    this(target, target);
  }

  @UiThread
  public ImInputSendView_ViewBinding(final ImInputSendView target, View source) {
    this.target = target;

    View view;
    target.mEtReply = Utils.findRequiredViewAsType(source, R.id.etReply, "field 'mEtReply'", EditText.class);
    // One lookup serves both the field and the click handler; a missing view throws with this
    // description.
    view = Utils.findRequiredView(source, R.id.btSend, "field 'mBtSend' and method 'onViewClicked'");
    target.mBtSend = Utils.castView(view, R.id.btSend, "field 'mBtSend'", Button.class);
    btSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImInputSendView target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtReply = null;
    target.mBtSend = null;

    btSendView.setOnClickListener(null);
    btSendView = null;
  }
}
