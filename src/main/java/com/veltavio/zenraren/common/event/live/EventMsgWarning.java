/*
 * Holds the warned account's uuid, a title, the message and a time, each set and read through its
 * own accessor.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * A warning from the platform to a host.
 */
public class EventMsgWarning extends EventMsgBase {

    private String accountUuid;
    private String warnTitle;
    private String msg;
    /**
     * This is a long that reads 0 until set, and the class does not give its unit.
     */
    private long time;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getWarnTitle() {
        return warnTitle;
    }

    public void setWarnTitle(String warnTitle) {
        this.warnTitle = warnTitle;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
