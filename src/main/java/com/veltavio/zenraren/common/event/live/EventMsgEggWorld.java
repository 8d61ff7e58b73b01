/*
 * Carries the egg activity's uuid, content text, type string and an end flag, each set and read on
 * its own.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * The egg activity's state in a room; type "none" or an ended activity hides it.
 */
public class EventMsgEggWorld extends EventMsgBase {

    private String uuid;
    private String content;
    /**
     * The type is held as text, and this class checks none of its values.
     */
    private String type;
    /**
     * This is a primitive, so it reads false until it is set.
     */
    private boolean supportActivityEnd;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSupportActivityEnd() {
        return supportActivityEnd;
    }

    public void setSupportActivityEnd(boolean supportActivityEnd) {
        this.supportActivityEnd = supportActivityEnd;
    }
}
