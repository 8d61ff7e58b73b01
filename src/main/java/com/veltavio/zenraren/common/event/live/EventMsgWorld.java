/*
 * Chat message subtype whose constructor sets role type "3" after the parent constructor runs.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * 世界广播，实际是普通的聊天消息
 */
public class EventMsgWorld extends EventMsgChat {

    public EventMsgWorld() {
        super();
        setRoleType("3");
    }
}
