package com.veltavio.zenraren.module.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The account a login answers (new stack): who it is, its ticket and its profile basics.
 */
public class UserInfo {

    @SerializedName("account_uuid")
    private String accountUuid;
    @SerializedName("ticket_id")
    private String ticketId;
    private String nickname;
    private String avatar;
    @SerializedName("sex_type")
    private String sexType;

    public String getAccountUuid() {
        return accountUuid;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSexType() {
        return sexType;
    }
}
