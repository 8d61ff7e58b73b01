/*
 * Describes one co-host applicant decoded from JSON, with only plain accessors and no logic. Being
 * Serializable, an instance can be passed on through Java serialization.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** A viewer asking to co-host: status "0" waits for the host, type "2" is another host. */
public class LiveConferenceAudInfo implements java.io.Serializable {

    /**
     * The JSON key account_uuid feeds the field uuid, so code and JSON use different names for the
     * same id.
     */
    @SerializedName("account_uuid")
    private String uuid;
    private String nickname;
    private String avatar;
    /**
     * level, status and type are all strings, so tests against codes must use string equality, as
     * in "0".equals(status), not ==.
     */
    private String level;
    private String status;
    private String type;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
