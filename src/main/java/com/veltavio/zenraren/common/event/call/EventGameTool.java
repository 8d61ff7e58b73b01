/*
 * Describes a dice or rock-scissors-paper play in chat. As soon as it is built, it starts its own
 * countdown through weakHandler, which is given the main looper, and posts EventNotifyChatMsg when
 * the time runs out. The setters fill in the player and the result value. The countdown runs
 * whether or not the event itself is ever posted.
 */
package com.veltavio.zenraren.common.event.call;

import android.os.Looper;

import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.helper.DelayedTaskHelper;
import com.veltavio.zenraren.common.utils.EventBusUtils;

public class EventGameTool extends EventMsgBase {
    public static final String TYPE_DICE = "1";
    public static final String TYPE_ROCK_SCISSORS_PAPER = "2";
    private String type;
    private String nickName;
    private String wealthLevel;//富豪
    /**
     * Seconds of animation left. With the default 2, the first run lowers it to 1 and reschedules;
     * the second run, a second later, lowers it to 0 and sends the notification.
     */
    private int animTime = 2;
    private String uuid;
    private String value;

    public int getAnimTime() {
        return animTime;
    }

    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(String wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Field initializers run before the constructor body, so weakHandler and runnable already
     * exist when the constructor posts.
     */
    DelayedTaskHelper weakHandler = new DelayedTaskHelper(Looper.getMainLooper());
    // Counts down the animation once per second, then notifies the chat message list
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            animTime--;
            // A value set to 0 or below before the first run also ends here right away.
            if (animTime < 1) {
                weakHandler.remove(this);
                EventBusUtils.getInstance().post(new EventNotifyChatMsg());

            } else {
                weakHandler.postDelayed(this, 1000L);
            }
        }
    };

    public EventGameTool(String type) {
        this.type = type;
        weakHandler.post(runnable);
    }
}
