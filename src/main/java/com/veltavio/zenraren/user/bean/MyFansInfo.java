/*
 * A Gson-mapped row of the fans list: who the follower is and whether the user follows them back.
 */
package com.veltavio.zenraren.user.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One account that follows the user; isBifollow "1" when the user follows it back.
 */
public class MyFansInfo {
    /**
     * Keys absent from the JSON leave the matching fields null.
     */
    @SerializedName("account_uuid")
    private String accountUuid;
    @SerializedName("account_name")
    private String accountName;
    private String avatar;
    @SerializedName("sex_type")
    private String sexType;
    /**
     * "1" means the user follows this account back.
     */
    @SerializedName("is_bifollow")
    private String isBifollow;

    public String getAccountUuid() {
        return accountUuid;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSexType() {
        return sexType;
    }

    public String getIsBifollow() {
        return isBifollow;
    }

    /**
     * This is the only setter, so isBifollow is the one field that can change after parsing; for
     * example, it can be flipped after a follow-back without reloading the list.
     */
    public void setIsBifollow(String isBifollow) {
        this.isBifollow = isBifollow;
    }
}
