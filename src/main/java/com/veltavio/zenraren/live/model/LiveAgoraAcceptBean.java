/*
 * Holds the data for an accepted live match between a host and another account: meeting id, both
 * uuids, channel name and key, status, two int sequence values, a publish address and three prompt
 * texts. Gson annotations map snake-case JSON keys to camel-case fields. All members are plain
 * accessors with no validation.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * 直播对战主Vo
 */
public class LiveAgoraAcceptBean {
    /**
     * Bound from "meeting_id" but exposed as getId and setId. Callers asking for the id receive
     * the meeting id.
     */
    @SerializedName("meeting_id")
    private String id;
    @SerializedName("host_uuid")
    private String hostUuid;
    @SerializedName("account_uuid")
    private String accountUuid;
    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("channel_key")
    private String channelKey;

    private String status;

    /**
     * These are primitive ints, so a response that omits "host_sn" or "account_sn" leaves them at
     * 0. That cannot be told apart from an explicit 0.
     */
    @SerializedName("host_sn")
    private int hostSn;
    @SerializedName("account_sn")
    private int accountSn;

    @SerializedName("publish_url")
    private String publishUrl;
    /**
     * The three prompt strings are stored as received and are null when the response omits them.
     */
    @SerializedName("invite_text")
    private String inviteText;
    @SerializedName("cancel_text")
    private String cancelText;
    @SerializedName("accept_text")
    private String acceptText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getHostSn() {
        return hostSn;
    }

    public void setHostSn(int hostSn) {
        this.hostSn = hostSn;
    }

    public int getAccountSn() {
        return accountSn;
    }

    public void setAccountSn(int accountSn) {
        this.accountSn = accountSn;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public String getInviteText() {
        return inviteText;
    }

    public void setInviteText(String inviteText) {
        this.inviteText = inviteText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getAcceptText() {
        return acceptText;
    }

    public void setAcceptText(String acceptText) {
        this.acceptText = acceptText;
    }
}
