package com.veltavio.zenraren.common.live4chat;

/**
 * A screen that hosts a live room's chat (the host's start screen).
 */
public interface ChatEventCallback {
}
