package com.veltavio.zenraren.live.model.event;

/** The room's facilities changed; the room info is loaded again. */
public class EventMsgFacilities {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
