/*
 * Shows a bottom-anchored dialog holding two emoji buttons. The Dialog is created once and cached;
 * the layout is inflated and bound in onCreateView and unbound in onDestroyView. Clicks on both
 * buttons reach onViewClicked, which tells them apart by view id. Unlike the list dialogs, it
 * reads no arguments and sets no transparent window background.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;

public class RoomEmojiDialogFragmennt extends DialogFragment {

  private Dialog dialog;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    //调整dialog背景大小
    Window window = getDialog().getWindow();
    if (window != null) {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      // Same sheet placement as the list dialogs, but no background drawable is set here, so the
      // window background comes from Room_Dialog.
      layoutParams.gravity = Gravity.BOTTOM;
      layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      layoutParams.dimAmount = 0;
      window.setAttributes(layoutParams);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.call_fragment_room_emoji, container);
    // The unbinder kept here is released in onDestroyView.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (dialog == null) {
      // Uses the Room_Dialog style, whereas the list dialogs use Gift_Dialog.
      dialog = new Dialog(getContext(), R.style.Room_Dialog);
      dialog.setCanceledOnTouchOutside(true);
      dialog.setOnDismissListener(this);
      if (dialog.getWindow() != null) {
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      }
    }
    return dialog;
  }

  Unbinder unbinder;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Annotations need constant ids, which R2 supplies, while the runtime comparison below uses R
   * ids.
   */
  @OnClick({R2.id.ivEmojiFingerGuessingGame, R2.id.ivEmojiDice})
  public void onViewClicked(View view) {
    // Both buttons share this method, so the clicked view's id decides which branch runs.
    int id = view.getId();
    if (id == R.id.ivEmojiFingerGuessingGame) {//猜拳
    } else if (id == R.id.ivEmojiDice) {//骰子
    }
  }
}
