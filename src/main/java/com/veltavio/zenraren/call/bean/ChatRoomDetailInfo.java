package com.veltavio.zenraren.call.bean;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.call.AgoraChannelInfo;

import java.io.Serializable;

/**
 * Detail of a voice room: owner, title, number, online count, this user's role in it (manageType: 0 owner or guest, 1 manager) and the Agora channel to join.
 */
public class ChatRoomDetailInfo implements Serializable {
    private String avatar;
    private String nickname;
    @SerializedName("sex_type")
    private String sexType;
    @SerializedName("is_follow")
    private String isFollow;
    @SerializedName("manage_type")
    private String manageType;
    private String title;
    @SerializedName("chat_no")
    private String chatNo;
    private String onlines;
    private String background_image_url;
    @SerializedName("channel_info")
    private AgoraChannelInfo channelInfo;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getManageType() {
        return manageType;
    }

    public void setManageType(String manageType) {
        this.manageType = manageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChatNo() {
        return chatNo;
    }

    public void setChatNo(String chatNo) {
        this.chatNo = chatNo;
    }

    public String getOnlines() {
        return onlines;
    }

    public void setOnlines(String onlines) {
        this.onlines = onlines;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }

    public void setBackground_image_url(String background_image_url) {
        this.background_image_url = background_image_url;
    }

    public AgoraChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(AgoraChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }
}
