package com.veltavio.zenraren.common.event.call;

/**
 * A member was invited to the room's game.
 */
public class EventInviteGameUser {

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
