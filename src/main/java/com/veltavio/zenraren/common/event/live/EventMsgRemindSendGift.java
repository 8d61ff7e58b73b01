/*
 * Reminder message whose constructor presets the gift-send drawable and a fixed content string, so
 * callers only need to create it.
 */
package com.veltavio.zenraren.common.event.live;

import com.veltavio.zenraren.common.R;

public class EventMsgRemindSendGift extends EventMsgReminding {

    public EventMsgRemindSendGift() {
        super();
        setIcon(R.drawable.ic_live_guide_gift_send);
        setContent("\u9001\u4e9b\u793c\u7269\uff0c\u8868\u8fbe\u5bf9\u4e3b\u64ad\u7684\u5fc3\u610f\uff01");
    }
}
