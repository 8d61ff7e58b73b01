/*
 * Carries the Valentine state of a room on top of the base room message: a crush id, an account, a
 * display name, the love count and a text.
 */
package com.veltavio.zenraren.live.model.event;

import com.veltavio.zenraren.common.event.live.EventMsgBase;

/** The state of the Valentine activity of a room: the couple and the love count. */
public class EventValentineBean extends EventMsgBase {

    private String crushId;
    private String accountUuid;
    private String nickName;
    /**
     * This is a long, so it stays 0 when never set and can hold counts past the int limit of about
     * 2.1 billion.
     */
    private long loveCount;
    private String content;

    public String getCrushId() {
        return crushId;
    }

    public void setCrushId(String crushId) {
        this.crushId = crushId;
    }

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

    public long getLoveCount() {
        return loveCount;
    }

    public void setLoveCount(long loveCount) {
        this.loveCount = loveCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
