/*
 * Holds the header details for one account as Gson maps them from JSON keys such as account_uuid,
 * is_follow and is_black. Every field is kept as a String with a plain getter and setter. The
 * follow flag is the only one that is interpreted, through isFollow.
 */
package com.veltavio.zenraren.video.model;

import com.google.gson.annotations.SerializedName;

public class PersonHeaderInfo {

    @SerializedName("account_uuid")
    private String accountUuid;
    private String avatar;
    @SerializedName("is_follow")
    private String follow;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("account_intro")
    private String accountIntro;
    @SerializedName("is_black")
    private String isBlack;

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }


    /**
     * True only for the exact string "1". Null, "0", "true" or " 1" all give false.
     */
    public boolean isFollow() {
        return "1".equals(follow);
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getAccountIntro() {
        return accountIntro;
    }

    public void setAccountIntro(String accountIntro) {
        this.accountIntro = accountIntro;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
