/*
 * Holds one mutual-follow friend as Gson reads it from JSON, with the same four keys as
 * MyFollowInfo; getUuid returns account_uuid, and setAvatar is the only way to change a field
 * after parsing.
 */
package com.veltavio.zenraren.user.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One friend (accounts that follow each other).
 */
public class MyFriendInfo {
    @SerializedName("account_uuid")
    private String accountUuid;
    @SerializedName("account_name")
    private String accountName;
    private String avatar;
    @SerializedName("sex_type")
    private String sexType;

    public String getAccountName() {
        return accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSexType() {
        return sexType;
    }

    public String getUuid() {
        return accountUuid;
    }
}
