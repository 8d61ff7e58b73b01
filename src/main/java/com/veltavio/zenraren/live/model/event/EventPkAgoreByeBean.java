package com.veltavio.zenraren.live.model.event;

/** The other host left the PK. */
public class EventPkAgoreByeBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
