package com.veltavio.zenraren.live.view.danmaku;

import android.view.View;

import com.veltavio.zenraren.common.event.live.EventMsgAllRoomGift;
import com.veltavio.zenraren.common.event.live.EventMsgDeliverDoor;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;

/**
 * The all-room messages (a big gift sent in another room, a door delivered): their text on the
 * super gift strip, and a tap on one opens the room it came from.
 */
public class UserCardHelper implements DanmakuLayout.CacheStuffer {

    private final BaseLiveActivity activity;

    public UserCardHelper(BaseLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence getText(Object data) {
        return data == null ? null : data.toString();
    }

    /** A tap on an all-room message: the tag is the message (a big gift's, a door's, with its host) or names the host whose room it came from. */
    public static void onAllRoomClick(View view, Object tag) {
        if (tag instanceof EventMsgAllRoomGift) {
            tag = ((EventMsgAllRoomGift) tag).getHostUuid();
        } else if (tag instanceof EventMsgDeliverDoor) {
            tag = ((EventMsgDeliverDoor) tag).getHostUuid();
        }
        if (tag instanceof String && !((String) tag).isEmpty()) {
            WatchLiveActivity.openRoom(view.getContext(), (String) tag);
        }
    }
}
