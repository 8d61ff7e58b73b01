package com.veltavio.zenraren.call.callback;

/**
 * Told when the user confirmed a dialog.
 */
public interface OnConfirmListener {
    void onConfirm();
}
