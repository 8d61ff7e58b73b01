/*
 * Describes one active prop decoded from JSON. It holds the prop's id, name and icon, the user's
 * nickname and avatar, a protect icon and the remaining time, with accessors only.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** A prop in force in a room (shield, mute, ...): who used it, and how many seconds it has left. */
public class LivePropLivingInfo {

    @SerializedName("prop_id")
    private String propId;
    @SerializedName("prop_name")
    private String propName;
    @SerializedName("prop_icon")
    private String propIcon;
    private String nickname;
    private String avatar;
    @SerializedName("protect_icon")
    private String protectIcon;
    /**
     * leftTime is the left_time value as it arrived, a snapshot that nothing here counts down; a
     * missing key reads as 0.
     */
    @SerializedName("left_time")
    private int leftTime;

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropIcon() {
        return propIcon;
    }

    public void setPropIcon(String propIcon) {
        this.propIcon = propIcon;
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

    public String getProtectIcon() {
        return protectIcon;
    }

    public void setProtectIcon(String protectIcon) {
        this.protectIcon = protectIcon;
    }

    public int getLeftTime() {
        return leftTime;
    }

    /**
     * Takes any int without checks, so a caller counting down, 30 then 29, stores each new value
     * here.
     */
    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

}
