package com.veltavio.zenraren.common.utils;

/**
 * Remembers whether the user has opened the chat room's game entry, so its guide shows once.
 */
public final class RoomGameGuideUtils {

    private static final String KEY = "room_game_entry_clicked";

    private RoomGameGuideUtils() {
    }


    public static void setGameEntryClicked(boolean clicked) {
        PreferenceUtils.getInstance().putBoolean(KEY, clicked);
    }
}
