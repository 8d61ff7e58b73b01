package com.veltavio.zenraren.call.callback;

import android.support.v4.util.ArrayMap;

import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.event.live.EventMsgGift;

/**
 * What the voice room view asks of its screen: the gift list, playing gifts and eggs, and the
 * gift panel.
 */
public interface ChatRoomViewCallBack {
    /** Plays a gift; true when it was shown. */
    boolean dispatchGift(LiveGiftInfo giftInfo, EventMsgGift event, String strCount, boolean bFastSend);

    ArrayMap<String, LiveGiftInfo> getGiftMap();

    void playEggEffect(EventMsgGift event);

    void showBottomDialog();
}
