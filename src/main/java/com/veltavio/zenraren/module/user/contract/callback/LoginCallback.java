package com.veltavio.zenraren.module.user.contract.callback;

/**
 * Listener that a screen hands to the new stack's login presenter (setCallback).
 */
public interface LoginCallback {
}
