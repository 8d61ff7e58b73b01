/*
 * Holds the new manager's account uuid and nickname plus the message text for the room, on top of
 * what EventMsgBase carries. Each field is filled by its setter and is null until then.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * A user was made a room manager.
 */
public class EventMsgAdmin extends EventMsgBase {

    private String accountUuid;
    private String nickName;
    private String msgContent;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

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
}
