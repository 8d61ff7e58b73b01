/*
 * Base TextWatcher with empty before and after callbacks, so a subclass has to implement only
 * onTextChanged.
 */
package com.veltavio.zenraren.comment.utils;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
