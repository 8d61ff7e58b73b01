package com.veltavio.zenraren.common.utils;

import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;

/**
 * Builds the channel of a call the user places: the user dials, the other side receives.
 */
public final class CallChannelFactory {

    private CallChannelFactory() {
    }

    /**
     * @param canChangeCallType the caller may switch between voice and video
     * @param price             price a minute, in beans
     * @param video             a video call, else a voice call
     */
    public static CallChannelInfo create(String receiveAvatar, String receiveNickname, String receiveUuid,
                                         boolean canChangeCallType, int price, boolean video) {
        AccountHelper me = AccountHelper.getInstance();
        CallChannelInfo info = new CallChannelInfo();
        info.setCallUuid(me.getAccountUuid());
        info.setCallAvatar(me.getAvatar());
        info.setCallNickname(me.getNickname());
        info.setReceiveUuid(receiveUuid);
        info.setReceiveAvatar(receiveAvatar);
        info.setReceiveNickname(receiveNickname);
        info.setCanChangeCallType(canChangeCallType);
        info.setPrice(price);
        info.setCall_type(video ? "video" : "call");
        return info;
    }

    public static CallChannelInfo createCallChannelInfo(String avatar, String nickname, String uuid,
                                                        boolean canChangeCallType, int price, boolean video) {
        return create(avatar, nickname, uuid, canChangeCallType, price, video);
    }

    public static CallChannelInfo createCallInfo(String avatar, String nickname, String uuid,
                                                 boolean canChangeCallType, int price, boolean video) {
        return create(avatar, nickname, uuid, canChangeCallType, price, video);
    }

    public static CallChannelInfo createChannelInfo(String avatar, String nickname, String uuid,
                                                    boolean canChangeCallType, int price, boolean video) {
        return create(avatar, nickname, uuid, canChangeCallType, price, video);
    }
}
