package com.veltavio.zenraren.common.live4chat.listener;

/**
 * The gift presenter under the name the live room creates it; the gift panel takes it as the
 * callback one.
 */
public interface LiveGiftPresenter extends com.veltavio.zenraren.common.live4chat.callback.LiveGiftPresenter {
}
