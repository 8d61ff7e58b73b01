/*
 * Holds one string flag set at construction; there is no setter, so it cannot change afterwards.
 */
package com.veltavio.zenraren.live.model.event;

public class EventWithDrawBean {

    private String isSetWithDraw;

    public EventWithDrawBean(String isSetWithDraw) {

        this.isSetWithDraw = isSetWithDraw;
    }

    public String getIsSetWithDraw() {
        return isSetWithDraw;
    }

}
