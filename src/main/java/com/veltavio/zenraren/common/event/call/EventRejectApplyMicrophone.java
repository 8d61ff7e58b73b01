package com.veltavio.zenraren.common.event.call;

/**
 * The room owner turned down this user's request to speak.
 */
public class EventRejectApplyMicrophone {

    private String accountUuid;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }
}
