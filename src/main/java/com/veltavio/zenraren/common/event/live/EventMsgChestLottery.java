/*
 * Pairs the winner's account uuid with a content string about the win. Both come through setters
 * and are null until set.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * Someone won from the room's chest.
 */
public class EventMsgChestLottery extends EventMsgBase {

    private String accountUuid;
    private String content;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
