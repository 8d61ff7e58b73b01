/*
 * Wires the emoji dialog's two image buttons to its onViewClicked, passing along the clicked view
 * so the fragment can tell them apart by id. unbind detaches both listeners and may run only once
 * per binding.
 */
package com.veltavio.zenraren.call.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class RoomEmojiDialogFragmennt_ViewBinding implements Unbinder {
  private RoomEmojiDialogFragmennt target;

  private View viewFingerGuessingGame;

  private View viewDice;

  public RoomEmojiDialogFragmennt_ViewBinding(final RoomEmojiDialogFragmennt target,
      View source) {
    this.target = target;

    View view;
    // Fails at bind time if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.ivEmojiFingerGuessingGame, "method 'onViewClicked'");
    viewFingerGuessingGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view on, because the fragment's handler dispatches on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEmojiDice, "method 'onViewClicked'");
    viewDice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RoomEmojiDialogFragmennt target = this.target;
    // A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both listeners are removed so the views no longer reference the fragment.
    viewFingerGuessingGame.setOnClickListener(null);
    viewFingerGuessingGame = null;
    viewDice.setOnClickListener(null);
    viewDice = null;
  }
}
