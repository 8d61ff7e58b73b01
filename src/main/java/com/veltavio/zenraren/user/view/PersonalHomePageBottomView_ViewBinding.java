/*
 * Binds PersonalHomePageBottomView's annotated fields to views found by id under a source view. It
 * also routes clicks on llChat, llCall, llVideoCall and tvEditInfo to onViewClicked. The
 * constructor does every lookup and listener hookup at once. unbind undoes that and may run only
 * once per binding.
 */
package com.veltavio.zenraren.user.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.user.R;

public class PersonalHomePageBottomView_ViewBinding implements Unbinder {
  private PersonalHomePageBottomView target;

  /**
   * The clickable views are kept here so unbind can still reach them to remove their listeners
   * after the target fields are nulled.
   */
  private View viewLlChat;

  private View viewLlCall;

  private View viewLlVideoCall;

  private View viewTvEditInfo;

  public PersonalHomePageBottomView_ViewBinding(final PersonalHomePageBottomView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing, so
    // every listed id must exist in the layout.
    view = Utils.findRequiredView(source, R.id.llChat, "field 'llChat' and method 'onViewClicked'");
    target.llChat = Utils.castView(view, R.id.llChat, "field 'llChat'", LinearLayout.class);
    viewLlChat = view;
    // The debouncing listener drops further clicks on any debounced view while an earlier one is
    // pending, so a rapid double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCall, "field 'llCall' and method 'onViewClicked'");
    target.llCall = Utils.castView(view, R.id.llCall, "field 'llCall'", LinearLayout.class);
    viewLlCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llVideoCall, "field 'llVideoCall' and method 'onViewClicked'");
    target.llVideoCall = Utils.castView(view, R.id.llVideoCall, "field 'llVideoCall'", LinearLayout.class);
    viewLlVideoCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // linHisBottom and linBottomEdit get no listener; setData only shows or hides them.
    target.linHisBottom = Utils.findRequiredViewAsType(source, R.id.linHisBottom, "field 'linHisBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvEditInfo, "field 'tvEditInfo' and method 'onViewClicked'");
    target.tvEditInfo = Utils.castView(view, R.id.tvEditInfo, "field 'tvEditInfo'", TextView.class);
    viewTvEditInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linBottomEdit = Utils.findRequiredViewAsType(source, R.id.linBottomEdit, "field 'linBottomEdit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag. After the first unbind it is null, so a second call throws
    // IllegalStateException.
    PersonalHomePageBottomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llChat = null;
    target.llCall = null;
    target.llVideoCall = null;
    target.linHisBottom = null;
    target.tvEditInfo = null;
    target.linBottomEdit = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that reference
    // the old target.
    viewLlChat.setOnClickListener(null);
    viewLlChat = null;
    viewLlCall.setOnClickListener(null);
    viewLlCall = null;
    viewLlVideoCall.setOnClickListener(null);
    viewLlVideoCall = null;
    viewTvEditInfo.setOnClickListener(null);
    viewTvEditInfo = null;
  }
}
