/*
 * Carries the peer host's id, nickname, avatar and follow flag decoded from JSON, with only plain
 * accessors.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** The other host of a co-hosting or PK link. */
public class LiveAgoraHostInfoBean {

    /**
     * The JSON key host_uuid maps onto the camel-case field; the other fields use their own names.
     */
    @SerializedName("host_uuid")
    private String hostUuid;
    private String nickname;
    private String avatar;
    /**
     * follow is a primitive, so an absent key reads as false rather than unknown.
     */
    private boolean follow;

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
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

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

}
