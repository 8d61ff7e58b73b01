package com.veltavio.zenraren.common.event.call;

/**
 * The round of "who is the spy" ended: type "2" when the owner starts a new round, else he closed the game.
 */
public class EventUndercoverGameOver {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
