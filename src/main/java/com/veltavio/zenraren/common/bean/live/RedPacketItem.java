/*
 * Keeps the account uuid, nickname, avatar and amount of one grab, through plain accessors.
 */
package com.veltavio.zenraren.common.bean.live;

import java.io.Serializable;

/**
 * One grab of a red packet.
 */
public class RedPacketItem implements Serializable {

    private String accountUuid;
    private String nickname;
    private String avatar;
    /**
     * The amount is a string kept exactly as given, so totalling several grabs means parsing each
     * first. A value such as "0.50" keeps its trailing zero.
     */
    private String amount;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
