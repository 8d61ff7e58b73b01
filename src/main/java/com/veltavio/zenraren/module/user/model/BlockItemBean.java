package com.veltavio.zenraren.module.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * One account of the block list; it stays in the list, marked unblocked, once the user unblocks it.
 */
public class BlockItemBean {
    @SerializedName("account_uuid")
    private String accountUuid;
    private String nickname;
    private String avatar;
    private boolean blocked = true;

    public String getAccountUuid() {
        return accountUuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
