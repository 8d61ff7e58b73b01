package com.veltavio.zenraren.common.live4chat.listener;

import com.veltavio.zenraren.common.event.live.EventMsgGift;

/**
 * Gets the gift messages of a room, to show them.
 */
public interface MessageDispatcher {
    void onGiftMessage(EventMsgGift giftMsg);
}
