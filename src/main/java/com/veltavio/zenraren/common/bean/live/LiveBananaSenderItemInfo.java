/*
 * Keeps one account's uuid, nickname and avatar, plus a count, set and read through plain
 * accessors.
 */
package com.veltavio.zenraren.common.bean.live;

import java.io.Serializable;

/**
 * One sender or getter of beans in a live room.
 */
public class LiveBananaSenderItemInfo implements Serializable {

    private String accountUuid;
    private String nickname;
    private String avatar;
    /**
     * The count is a string, so sorting or summing needs a parse first. String order also differs
     * from numeric order: "10" sorts before "9".
     */
    private String num;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
