package com.veltavio.zenraren.imchat.event;

import io.rong.imlib.model.Message;

/**
 * The other side read the conversation up to this message.
 */
public class EventReadReceipt {

    private final Message message;

    public EventReadReceipt(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
