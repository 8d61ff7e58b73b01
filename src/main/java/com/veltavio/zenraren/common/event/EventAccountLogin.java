package com.veltavio.zenraren.common.event;

/**
 * Carries no fields; receivers can only react to its type. It is the new stack's login event too, so the
 * screens that wait for that one hear the old stack's login.
 */
public class EventAccountLogin extends com.veltavio.base.event.EventAccountLogin {
}
