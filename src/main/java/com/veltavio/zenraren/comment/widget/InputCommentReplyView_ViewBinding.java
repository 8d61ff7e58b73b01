/*
 * Finds five views by id in a source view and assigns them to fields of InputCommentReplyView,
 * then nulls those fields on unbind. The binding keeps the target only until unbind, which may run
 * once.
 */
package com.veltavio.zenraren.comment.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeza.comment.R;

/**
 * Binds the views of InputCommentReplyView, as ButterKnife's processor makes these bindings.
 */
public class InputCommentReplyView_ViewBinding implements Unbinder {
  private InputCommentReplyView target;

  @UiThread
  public InputCommentReplyView_ViewBinding(InputCommentReplyView target) {
    // The target itself serves as the source, so every id must be found inside its own view
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public InputCommentReplyView_ViewBinding(InputCommentReplyView target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mEtReply = Utils.findRequiredViewAsType(source, R.id.etReply, "field 'mEtReply'", EditText.class);
    target.mBtSend = Utils.findRequiredViewAsType(source, R.id.btSend, "field 'mBtSend'", Button.class);
    target.tvInputTips = Utils.findRequiredViewAsType(source, R.id.tvInputTips, "field 'tvInputTips'", TextView.class);
    // This lookup has no type cast, so any View subclass fits mRlInput.
    target.mRlInput = Utils.findRequiredView(source, R.id.mRlInput, "field 'mRlInput'");
    target.llInputTips = Utils.findRequiredViewAsType(source, R.id.llInputTips, "field 'llInputTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputCommentReplyView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mEtReply = null;
    target.mBtSend = null;
    target.tvInputTips = null;
    target.mRlInput = null;
    target.llInputTips = null;
  }
}
