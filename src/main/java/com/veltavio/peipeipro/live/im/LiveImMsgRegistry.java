/*
 * Tells the socket layer which parser class handles each incoming event tag: "chat" messages go to
 * LiveMsgTextBean and "room_info" messages go to LiveRoomInfoBean. The namespace and event name
 * are fixed strings. Any tag not put into the map by registerEvents has no parser here.
 */
package com.veltavio.peipeipro.live.im;

import android.support.annotation.NonNull;

import com.veltavio.imbase.socket.EventConfig;
import com.veltavio.imbase.socket.ResponseParser;
import com.veltavio.peipeipro.live.im.bean.LiveMsgTextBean;
import com.veltavio.peipeipro.live.im.bean.LiveRoomInfoBean;

import java.util.HashMap;

public class LiveImMsgRegistry extends EventConfig {

    // 房间消息
    public static String ROOM_INFO_TAG = "room_info";


    // 聊天消息接收
    public static String CHAT_TAG = "chat";


    // 系统推荐或者广播
    public static String SYSTEM_BROADCAST_TAG = "systemBroadcast";


    @NonNull
    @Override
    public String getNamespace() {
        return "leave";
    }

    @NonNull
    @Override
    public String getEventName() {
        return "join";
    }

    @Override
    public void registerEvents(@NonNull HashMap<String, Class<? extends ResponseParser<?>>> events) {
        // Keys are the public static tag strings, so reassigning a tag before registration changes
        // which event name maps to the parser.
        events.put(CHAT_TAG, LiveMsgTextBean.class);
        events.put(ROOM_INFO_TAG, LiveRoomInfoBean.class);
    }
}
