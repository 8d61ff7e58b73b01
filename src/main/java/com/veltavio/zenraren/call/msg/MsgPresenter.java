package com.veltavio.zenraren.call.msg;

import android.widget.EditText;

/**
 * Sends what the user typed in a room's input box.
 */
public interface MsgPresenter {
    /** Sends the text of the box; true when it was sent (the box may then be cleared). */
    boolean sendMessage(EditText inputEditText);
}
