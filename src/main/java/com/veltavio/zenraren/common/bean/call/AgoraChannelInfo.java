/*
 * Holds the details needed to join an Agora channel: numeric ids for the room owner and the
 * channel user, the channel name and key, and a publish URL. Gson fills each field from the
 * snake_case key in its @SerializedName, not from the Java field name.
 */
package com.veltavio.zenraren.common.bean.call;

import com.google.gson.annotations.SerializedName;

/**
 * 描述：声网频道通道信息
 */
public class AgoraChannelInfo {
    /**
     * An int field, so the JSON value must be a number that fits in 32 bits; if the key is missing
     * the field stays 0. Renaming the field is harmless, but changing the annotation value breaks
     * the mapping.
     */
    @SerializedName("chat_room_sn")
    private int roomOwnerAgoraUid;
    @SerializedName("chat_sn")
    private int channelUserAgoraUid;
    @SerializedName(value = "channel_name")
    private String channelName;
    @SerializedName(value = "channel_key")
    private String channelKey;
    @SerializedName(value = "publish_url")
    private String publishUrl;

    public int getRoomOwnerAgoraUid() {
        return roomOwnerAgoraUid;
    }

    public void setRoomOwnerAgoraUid(int roomOwnerAgoraUid) {
        this.roomOwnerAgoraUid = roomOwnerAgoraUid;
    }

    public int getChannelUserAgoraUid() {
        return channelUserAgoraUid;
    }

    public void setChannelUserAgoraUid(int channelUserAgoraUid) {
        this.channelUserAgoraUid = channelUserAgoraUid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }
}
