package com.veltavio.zenraren.common.channel;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.socket.EventConfig;
import com.veltavio.imbase.socket.ResponseParser;
import com.veltavio.zenraren.common.event.EventCallIMSuccess;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.event.live.EventMsgIntoRoom;
import com.veltavio.zenraren.common.event.live.EventMsgAllRoomLevelUp;
import com.veltavio.zenraren.common.event.live.EventMsgWealthLevelUp;
import com.veltavio.zenraren.live.model.event.EventLuckyWheelNoticeBean;
import com.veltavio.zenraren.live.model.event.EventPkAgoraBean;
import com.veltavio.zenraren.live.model.event.EventPkAgoraResultBean;
import com.veltavio.zenraren.live.model.event.EventQANoticeBean;
import com.veltavio.zenraren.live.model.event.EventQARankBean;
import com.veltavio.zenraren.common.utils.EventBusUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The signalling channels of calls and live rooms, named by the host's uuid. The RTC engine behind
 * them is a device service and not part of this build; this keeps which channels the app is in
 * and answers the joins. A joined channel is the room channel of the IM socket: the messages the
 * others send to the room come as "room_msg" (kind, fields as JSON) and are posted as the room's
 * events. Connected, it hears the call moves the server pushes to this user ("call_push", the call's
 * fields and its "type" as JSON), posted as EventCallIMSuccess.
 */
public class CallChannelManager {

    /** Hears whether a channel was joined. */
    public interface ChannelListener {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    private static final CallChannelManager INSTANCE = new CallChannelManager();
    private static final Gson GSON = new Gson();
    /** The kinds of room messages and the events the rooms handle them as. */
    private static final HashMap<String, Class<?>> KINDS = new HashMap<>();

    static {
        KINDS.put("chat", EventMsgChat.class);
        KINDS.put("gift", EventMsgGift.class);
        KINDS.put("enter", EventMsgIntoRoom.class);
        KINDS.put("qaRank", EventQARankBean.class);
        KINDS.put("qaNotice", EventQANoticeBean.class);
        KINDS.put("wealthLevelUp", EventMsgWealthLevelUp.class);
        KINDS.put("allRoomLevelUp", EventMsgAllRoomLevelUp.class);
        KINDS.put("pkAgora", EventPkAgoraBean.class);
        KINDS.put("pkAgoraResult", EventPkAgoraResultBean.class);
        KINDS.put("luckyWheel", EventLuckyWheelNoticeBean.class);
    }

    /** The room channel's events: "join" and "leave" with the channel, and its messages. */
    public static class RoomEvents extends EventConfig {
        @Override
        public void registerEvents(@NonNull HashMap<String, Class<? extends ResponseParser<?>>> events) {
            events.put("room_msg", RoomMsgParser.class);
        }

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
    }

    /** A room message (kind, JSON) as its event; null for a kind the rooms don't show. */
    public static class RoomMsgParser implements ResponseParser<Object> {
        @Override
        public Object parseResponse(String event, Object... args) {
            Class<?> kind = args.length < 2 ? null : KINDS.get(String.valueOf(args[0]));
            return kind == null ? null : GSON.fromJson(String.valueOf(args[1]), kind);
        }
    }

    /** A call move pushed to this user, posted as EventCallIMSuccess with its fields as strings. */
    public static class CallPushParser implements ResponseParser<HashMap<String, String>> {
        @Override
        public HashMap<String, String> parseResponse(String event, Object... args) {
            HashMap<String, String> push = args.length < 1 ? null
                    : GSON.<HashMap<String, String>>fromJson(String.valueOf(args[0]), new TypeToken<HashMap<String, String>>() {}.getType());
            if (push != null) {
                EventBusUtils.post(new EventCallIMSuccess(push));
            }
            return push;
        }
    }

    private final Set<String> channels = new HashSet<>();
    private boolean connected;

    public static CallChannelManager getInstance() {
        return INSTANCE;
    }

    public synchronized void connect() {
        connected = true;
        QimClient.registerEvent("call_push", CallPushParser.class);
    }

    public synchronized void disconnect() {
        connected = false;
        for (String channel : channels.toArray(new String[0])) {
            leaveChannel(channel, 0);
        }
    }

    /** Joins the channel of {@code channelUuid} as user {@code uid} (0: any). */
    public synchronized void joinChannel(String channelUuid, int uid, ChannelListener listener) {
        if (!connected) connect();
        channels.add(channelUuid);
        QimClient.sendMessageWithCallback(channelUuid, new RoomEvents(), response -> {
            if (response.getData() != null && "room_msg".equals(response.getEventName())) {
                EventBusUtils.post(response.getData());
            }
        });
        if (listener != null) listener.onSuccess();
    }

    public void enterChannel(String channelUuid, int uid, ChannelListener listener) {
        joinChannel(channelUuid, uid, listener);
    }

    public synchronized void leaveChannel(String channelUuid, int uid) {
        if (channels.remove(channelUuid) && QimClient.getChatSession() != null) {
            QimClient.getChatSession().leave(channelUuid);
        }
    }

    public void exitChannel(String channelUuid, int uid) {
        leaveChannel(channelUuid, uid);
    }

}
