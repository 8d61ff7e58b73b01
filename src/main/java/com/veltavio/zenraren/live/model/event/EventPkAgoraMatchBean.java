/*
 * Extends the pk match message with a channel name and key, the Agora ids of the host and the
 * matched host, and a publish address. The constructor marks every instance as pk plus.
 */
package com.veltavio.zenraren.live.model.event;

/**
 * pk匹配信令
 */
public class EventPkAgoraMatchBean  extends EventPkMatchBean {

    private String channelName;
    /**频道key*/
    private String channelKey;

    /**主播声网ID*/
    private int hostAgoraId;
    /**匹配主播声网ID*/
    private int matchAgoraId;
    /**推流地址*/
    private String publishUrl;


    /**
     * EventPkMatchBean's constructor runs first and sets isPkPlus to false, then this body sets it
     * to true, so isPkPlus() reads true until setPkPlus changes it.
     */
    public EventPkAgoraMatchBean() {
        setPkPlus(true);
    }

    public int getHostAgoraId() {
        return hostAgoraId;
    }

    public void setHostAgoraId(int hostAgoraId) {
        this.hostAgoraId = hostAgoraId;
    }

    public int getMatchAgoraId() {
        return matchAgoraId;
    }

    public void setMatchAgoraId(int matchAgoraId) {
        this.matchAgoraId = matchAgoraId;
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
