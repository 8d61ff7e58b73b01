/*
 * Caps an input at maxLength characters by trimming whatever is typed or pasted beyond it.
 */
package com.veltavio.zenraren.live.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Keeps the text of an input within a number of characters, cutting what is typed beyond. */
public class InputLimitHelper implements TextWatcher {

    private final EditText editText;
    private final int maxLength;

    public InputLimitHelper(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
        // The watcher registers itself, so building the helper is enough to enforce the limit.
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With maxLength 10 and a 14-character paste, characters 10 to 13 are deleted. The
        // deletion calls this method again, but the length then equals the limit, so it stops
        // there.
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
            // Moves the cursor to the new end, since it could have pointed past the removed text.
            editText.setSelection(s.length());
        }
    }
}
