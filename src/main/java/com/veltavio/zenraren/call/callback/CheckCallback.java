package com.veltavio.zenraren.call.callback;

/**
 * Told when the account passed the check asked for (see ApplyCheckHelper).
 */
public interface CheckCallback {
    void onPass();
}
