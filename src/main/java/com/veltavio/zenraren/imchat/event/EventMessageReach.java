/*
 * Carries one received chat message, fixed at construction, to the code that handles this event.
 */
package com.veltavio.zenraren.imchat.event;

import io.rong.imlib.model.Message;

/**
 * A chat message arrived.
 */
public class EventMessageReach {

    private final Message message;

    public EventMessageReach(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
