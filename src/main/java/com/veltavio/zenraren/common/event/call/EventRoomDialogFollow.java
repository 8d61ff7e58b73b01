package com.veltavio.zenraren.common.event.call;

/**
 * The user followed or unfollowed someone from the chat room's user card.
 */
public class EventRoomDialogFollow {

    private final boolean follow;

    public EventRoomDialogFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isFollow() {
        return follow;
    }
}
