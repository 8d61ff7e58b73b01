package com.veltavio.zenraren.common.event.call;

/**
 * The "who is the spy" game ended; type "2" means the spies won.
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
