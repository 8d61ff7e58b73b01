/*
 * A base-message event that adds one package-private message text field with a getter and setter.
 */
package com.veltavio.zenraren.common.event.live;

public class EventMsgJoinFamily extends EventMsgBase{

    String msgContent; //欢迎话术

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
