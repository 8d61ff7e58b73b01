/*
 * Holds one followed account as Gson fills it from the server's JSON: snake_case keys map to the
 * fields through @SerializedName, avatar matches by its own name, and the getters only read.
 */
package com.veltavio.zenraren.user.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One account that the user follows.
 */
public class MyFollowInfo {
    @SerializedName("account_uuid")
    private String accountUuid;
    @SerializedName("account_name")
    private String accountName;
    private String avatar;
    @SerializedName("sex_type")
    private String sexType;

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
}
