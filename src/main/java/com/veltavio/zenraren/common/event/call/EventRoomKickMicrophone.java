/*
 * Carries who was taken off the microphone and a message about it. Both fields are filled through
 * setters and stay null until set.
 */
package com.veltavio.zenraren.common.event.call;

/**
 * A speaker was taken off the microphone.
 */
public class EventRoomKickMicrophone {

    private String accountUuid;
    private String msg;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
