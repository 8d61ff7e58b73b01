/*
 * A chat-room message type that carries the warning text to show; it adds only this string to
 * EventMsgBase.
 */
package com.veltavio.zenraren.common.event.call;

import com.veltavio.zenraren.common.event.live.EventMsgBase;

public class EventChatRoomWarning extends EventMsgBase {
    String warnContent;

    public EventChatRoomWarning(String warnContent) {
        this.warnContent = warnContent;
    }

    public String getWarnContent() {
        return warnContent;
    }

    public void setWarnContent(String warnContent) {
        this.warnContent = warnContent;
    }
}
