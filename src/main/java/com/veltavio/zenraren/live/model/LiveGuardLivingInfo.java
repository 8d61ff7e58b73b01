/*
 * Nests the guard's account (uuid, nickname, avatar) under account_info and keeps an icon beside
 * it, decoded from JSON with accessors only.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** The guard of a room: who guards it and the guard mark. */
public class LiveGuardLivingInfo {

    /**
     * accountInfo is null when account_info is absent, so callers reading the guard's nickname or
     * avatar must check it first.
     */
    @SerializedName("account_info")
    private GuardAccount accountInfo;
    private String icon;

    public GuardAccount getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(GuardAccount accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The JSON key account_uuid feeds uuid here; nickname and avatar keep their own names.
     */
    public static class GuardAccount {
        @SerializedName("account_uuid")
        private String uuid;
        private String nickname;
        private String avatar;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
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
    }

}
