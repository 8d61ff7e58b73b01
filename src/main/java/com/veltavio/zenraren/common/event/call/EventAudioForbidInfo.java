/*
 * Pairs a forbid flag with the account uuid it applies to; the constructor sets both together, and
 * setters can change either one later.
 */
package com.veltavio.zenraren.common.event.call;

/**
 * 类描述：语聊禁麦通知：对通知单一终身禁麦，恢复麦
 */
public class EventAudioForbidInfo {
    private boolean  forbid = false;
    private String accountUuid;

    public EventAudioForbidInfo(boolean forbid, String accountUuid) {
        this.forbid = forbid;
        this.accountUuid = accountUuid;
    }

    public boolean isForbid() {
        return forbid;
    }

    public void setForbid(boolean forbid) {
        this.forbid = forbid;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }
}
