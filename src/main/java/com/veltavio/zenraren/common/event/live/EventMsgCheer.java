/*
 * Names who cheered by account uuid and by nickname, set separately. Nothing keeps the two in
 * step, and each is null until set.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * A user cheered the host.
 */
public class EventMsgCheer extends EventMsgBase {

    private String accountUuid;
    private String nickName;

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
}
