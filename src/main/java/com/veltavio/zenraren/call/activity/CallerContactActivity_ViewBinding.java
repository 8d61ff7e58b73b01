/*
 * Connects CallerContactActivity to its layout: the constructor finds the contact and invite-code
 * fields, the line and prompt labels and the complete button in source by id, stores them in the
 * activity's fields, and routes taps on complete to onViewClicked. unbind clears these fields and
 * the listener.
 */
package com.veltavio.zenraren.call.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class CallerContactActivity_ViewBinding implements Unbinder {
  private CallerContactActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View tvCompleteView;

  public CallerContactActivity_ViewBinding(final CallerContactActivity target, View source) {
    this.target = target;

    View view;
    target.etContact = Utils.findRequiredViewAsType(source, R.id.etContact, "field 'etContact'", EditText.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tvLine, "field 'tvLine'", TextView.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tvPrompt, "field 'tvPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvComplete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    tvCompleteView = view;
    // Taps in quick succession are debounced, limiting duplicate calls to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.etInviteCode, "field 'etInviteCode'", EditText.class);
  }

  @Override
  public void unbind() {
    CallerContactActivity target = this.target;
    // Calling unbind twice throws because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContact = null;
    target.tvLine = null;
    target.tvPrompt = null;
    target.tvComplete = null;
    target.etInviteCode = null;

    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
