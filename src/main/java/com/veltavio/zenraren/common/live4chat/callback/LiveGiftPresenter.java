package com.veltavio.zenraren.common.live4chat.callback;

/**
 * Handed to the gift panel by the screen that shows it; it asks nothing of it yet.
 */
public interface LiveGiftPresenter {
}
