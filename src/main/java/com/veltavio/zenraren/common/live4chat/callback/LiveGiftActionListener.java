package com.veltavio.zenraren.common.live4chat.callback;

import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks;

/**
 * A gift of the gift panel was picked; the callback hears how sending it went.
 */
public interface LiveGiftActionListener {
    void onGiftAction(LiveGiftInfo gift, LiveChatCallbacks.ChatEventCallback callback);
}
