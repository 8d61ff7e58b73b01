/*
 * Names the user allowed onto the microphone and the channel info for that; there is no
 * constructor, so both fields start null until set.
 */
package com.veltavio.zenraren.common.event.call;

import com.veltavio.zenraren.common.bean.call.AgoraChannelInfo;

public class EventRoomAgreeMicrophone {
    private String accountUuid;//被同意连麦人的uuid
    private AgoraChannelInfo channelInfo;

    public AgoraChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(AgoraChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }
}
