/*
 * Reminder message whose constructor presets the follow-guide drawable and a fixed content string.
 * It adds an isFollow flag that defaults to false until setFollow is called.
 */
package com.veltavio.zenraren.common.event.live;

import com.veltavio.zenraren.common.R;

public class EventMsgRemindFollow extends EventMsgReminding {

    private boolean isFollow;

    /**
     * Icon and content are set after super() returns, so a new instance holds these values unless
     * they are changed later.
     */
    public EventMsgRemindFollow() {
        super();
        setIcon(R.drawable.ic_live_guide_follow);
        setContent("\u5173\u6ce8\u4e3b\u64ad\uff0c\u4e0d\u9519\u8fc7\u4e0b\u4e00\u6b21\u76f4\u64ad\uff01");
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }
}
