package com.veltavio.zenraren.common.live4chat.callback;

/**
 * The screen behind a room's chat setting dialog.
 */
public interface ChatDialogCallback {
}
