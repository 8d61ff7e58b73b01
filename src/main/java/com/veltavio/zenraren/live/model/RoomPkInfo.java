package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** An Agora channel of a room for PK or co-hosting: its name and key, and the numeric ids of the host and of the other side. */
public class RoomPkInfo implements java.io.Serializable {

    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("channel_key")
    private String channelKey;
    @SerializedName("host_sn")
    private String hostSn;
    @SerializedName("account_sn")
    private String accountSn;
    @SerializedName("match_uuid")
    private String matchUuid;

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

    public String getHostSn() {
        return hostSn;
    }

    public void setHostSn(String hostSn) {
        this.hostSn = hostSn;
    }

    public String getAccountSn() {
        return accountSn;
    }

    public void setAccountSn(String accountSn) {
        this.accountSn = accountSn;
    }

    public String getMatchUuid() {
        return matchUuid;
    }

    public void setMatchUuid(String matchUuid) {
        this.matchUuid = matchUuid;
    }

}
