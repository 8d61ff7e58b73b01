/*
 * Gives EventConfig the fixed names "join" and "leave", and maps the "into_room" event to
 * RoomIntoParser in the registry it is handed.
 */
package com.veltavio.imbase.parser;

import android.support.annotation.NonNull;

import com.veltavio.imbase.socket.EventConfig;
import com.veltavio.imbase.socket.ResponseParser;

import java.util.HashMap;

/**
 * 房间事件配置
 */
public class RoomEventHandler extends EventConfig {


    @NonNull
    @Override
    public String getEventName() {
        return "join";
    }

    @NonNull
    @Override
    public String getNamespace() {
        return "leave";
    }

    @Override
    public void registerEvents(@NonNull HashMap<String, Class<? extends ResponseParser<?>>> events) {
        // put replaces any existing mapping for "into_room", so a later registration under that
        // key wins.
        events.put("into_room", RoomIntoParser.class);
    }

}
