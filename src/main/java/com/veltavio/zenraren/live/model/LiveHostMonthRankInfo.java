/*
 * Holds one ranking row decoded from JSON. Every field is a string, position, receive_gift,
 * follows and is_live included, and the class offers only plain access.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** One host in the monthly host ranking; "mine" is the viewer's own row. */
public class LiveHostMonthRankInfo {

    private String uuid;
    private String nickname;
    private String avatar;
    /**
     * position is text, so sorting rows by it as strings would put "10" before "2"; parse it first
     * when order matters.
     */
    private String position;
    @SerializedName("receive_gift")
    private String receiveGift;
    private String follows;
    /**
     * isLive keeps the raw is_live value with no boolean conversion, so a test needs the exact
     * string the payload sends.
     */
    @SerializedName("is_live")
    private String isLive;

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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getReceiveGift() {
        return receiveGift;
    }

    public void setReceiveGift(String receiveGift) {
        this.receiveGift = receiveGift;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

}
