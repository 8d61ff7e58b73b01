/*
 * Keeps five text fields for one user, set and read through plain accessors with no checks or
 * defaults.
 */
package com.veltavio.zenraren.common.bean.call;

import java.io.Serializable;

/**
 * A seated member of a chat room whom the owner can invite to a game; status "1" means he joined.
 */
public class InviteStartGameUserInfo implements Serializable {

    private String uuid;
    private String nickName;
    private String avatar;
    /**
     * Kept as a string code; the class maps no values and stores whatever it is given.
     */
    private String sexType;
    /**
     * A string, so callers must compare it with equals rather than ==; it is null until set, and
     * the class never fills it in itself.
     */
    private String status;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
