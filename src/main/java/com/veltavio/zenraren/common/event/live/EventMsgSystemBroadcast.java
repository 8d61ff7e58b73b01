/*
 * Carries a nickname, the line's text and a rel string, each filled by its setter.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * A system line in the message list, with an optional action.
 */
public class EventMsgSystemBroadcast extends EventMsgBase {

    private String nickName;
    private String msgContent;
    /**
     * Null until set, so a reader must check it before acting on it.
     */
    private String rel;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }
}
