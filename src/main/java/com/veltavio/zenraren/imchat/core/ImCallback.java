package com.veltavio.zenraren.imchat.core;

import io.rong.imlib.RongIMClient;

/**
 * Result of an IM store call, delivered on the main thread: onSuccess with the result, or onError
 * with the IM error code.
 */
public abstract class ImCallback<T> extends RongIMClient.ResultCallback<T> {
}
