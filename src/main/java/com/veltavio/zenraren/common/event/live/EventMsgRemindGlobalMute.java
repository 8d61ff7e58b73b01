/*
 * Reminder message whose constructor presets the mute drawable and a fixed content string, so
 * callers only need to create it.
 */
package com.veltavio.zenraren.common.event.live;

import com.veltavio.zenraren.common.R;

public class EventMsgRemindGlobalMute extends EventMsgReminding {

    public EventMsgRemindGlobalMute() {
        super();
        setIcon(R.drawable.ic_live_remind_mute);
        setContent("\u4f60\u5df2\u88ab\u7981\u8a00\uff0c\u5982\u6709\u7591\u95ee\u53ef\u7533\u8bc9");
    }
}
