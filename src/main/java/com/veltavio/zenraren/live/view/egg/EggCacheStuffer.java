package com.veltavio.zenraren.live.view.egg;

import android.text.TextUtils;

import com.veltavio.zenraren.common.event.live.EventWorldBroadCast;
import com.veltavio.zenraren.live.view.danmaku.DanmakuLayout;

/** The text of the egg and world broadcasts on the egg strip, and which activities it shows. */
public class EggCacheStuffer implements DanmakuLayout.CacheStuffer {

    static final String ACTIVITY_EGG = "egg";
    static final String ACTIVITY_WORLD = "world";

    /** The activities whose broadcasts the room shows: the egg and the world broadcast. */
    public static boolean isSupported(String activityType) {
        return TextUtils.equals(ACTIVITY_EGG, activityType) || TextUtils.equals(ACTIVITY_WORLD, activityType);
    }

    @Override
    public CharSequence getText(Object data) {
        if (data instanceof EventWorldBroadCast) {
            EventWorldBroadCast broadCast = (EventWorldBroadCast) data;
            return broadCast.getContent();
        }
        return data == null ? null : data.toString();
    }
}
