/*
 * Names the unmuted speaker by account uuid alone; the field is null until setAccountUuid fills
 * it.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * A speaker was unmuted.
 */
public class EventMsgAudioFree extends EventMsgBase {

    private String accountUuid;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }
}
