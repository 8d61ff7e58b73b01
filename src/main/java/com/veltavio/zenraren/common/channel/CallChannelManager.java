package com.veltavio.zenraren.common.channel;

import android.support.annotation.NonNull;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.socket.EventConfig;
import com.veltavio.imbase.socket.ResponseParser;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.call.helper.CallHelper;
import com.veltavio.zenraren.common.event.EventCallIMSuccess;
import com.veltavio.zenraren.common.event.call.EventAudioForbidInfo;
import com.veltavio.zenraren.common.event.call.EventAudioRoomDetailInfo;
import com.veltavio.zenraren.common.event.call.EventGameTool;
import com.veltavio.zenraren.common.event.call.EventInviteGameUser;
import com.veltavio.zenraren.common.event.call.EventRejectApplyMicrophone;
import com.veltavio.zenraren.common.event.call.EventRoomAgreeMicrophone;
import com.veltavio.zenraren.common.event.call.EventRoomApplyMicrophone;
import com.veltavio.zenraren.common.event.call.EventRoomKickMicrophone;
import com.veltavio.zenraren.common.event.call.EventSendCardInfo;
import com.veltavio.zenraren.common.event.call.EventSpyInvitStartGame;
import com.veltavio.zenraren.common.event.call.EventUndercoverGameOver;
import com.veltavio.zenraren.common.event.live.EventMsgAdmin;
import com.veltavio.zenraren.common.event.live.EventMsgAllRoomGift;
import com.veltavio.zenraren.common.event.live.EventMsgAllRoomLevelUp;
import com.veltavio.zenraren.common.event.live.EventMsgAudioFree;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgChestLottery;
import com.veltavio.zenraren.common.event.live.EventMsgChestResultBean;
import com.veltavio.zenraren.common.event.live.EventMsgDan;
import com.veltavio.zenraren.common.event.live.EventMsgDeliverDoor;
import com.veltavio.zenraren.common.event.live.EventMsgFollowed;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.event.live.EventMsgIntoRoom;
import com.veltavio.zenraren.common.event.live.EventMsgJin;
import com.veltavio.zenraren.common.event.live.EventMsgJoinFamily;
import com.veltavio.zenraren.common.event.live.EventMsgLuckyMoney;
import com.veltavio.zenraren.common.event.live.EventMsgPersonRedPacketBean;
import com.veltavio.zenraren.common.event.live.EventMsgPropSend;
import com.veltavio.zenraren.common.event.live.EventMsgRedPacketInfo;
import com.veltavio.zenraren.common.event.live.EventMsgRedPacketStateInfo;
import com.veltavio.zenraren.common.event.live.EventMsgRoomInfo;
import com.veltavio.zenraren.common.event.live.EventMsgTaskRedPoint;
import com.veltavio.zenraren.common.event.live.EventMsgWarning;
import com.veltavio.zenraren.common.event.live.EventMsgWealthLevelUp;
import com.veltavio.zenraren.common.event.live.EventMsgWorld;
import com.veltavio.zenraren.common.event.live.EventPersonRedPacketListBean;
import com.veltavio.zenraren.common.event.live.EventRedPacketOpenNotice;
import com.veltavio.zenraren.common.helper.DelayedTaskHelper;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.live.model.event.EventLuckyWheelNoticeBean;
import com.veltavio.zenraren.live.model.event.EventMsgAgoraMeeting;
import com.veltavio.zenraren.live.model.event.EventMsgDevoteInfo;
import com.veltavio.zenraren.live.model.event.EventMsgMeeting;
import com.veltavio.zenraren.live.model.event.EventPkAgoraBean;
import com.veltavio.zenraren.live.model.event.EventPkAgoraResultBean;
import com.veltavio.zenraren.live.model.event.EventQANoticeBean;
import com.veltavio.zenraren.live.model.event.EventQARankBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The signalling channels of calls and live rooms, named by the host's uuid. The RTC engine behind
 * them is a device service and not part of this build; this keeps which channels the app is in
 * and answers the joins. A joined channel is the room channel of the IM socket: the messages the
 * others send to the room come as "room_msg" (kind, fields as JSON) and are posted as the room's
 * events. Connected, it hears the call moves the server pushes to this user ("call_push", the call's
 * fields and its "type" as JSON), posted as EventCallIMSuccess and handed once to the call screens
 * (CallHelper.handlePush), wherever the call started.
 */
public class CallChannelManager {

    /** Hears whether a channel was joined. */
    public interface ChannelListener {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    private static final CallChannelManager INSTANCE = new CallChannelManager();
    /** A message's JSON holds its data; an event's own helpers (EventGameTool's countdown task) are left out. */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return c == Runnable.class || c == DelayedTaskHelper.class;
        }
    }).create();
    /** The kinds of room messages and the events the rooms handle them as. */
    private static final HashMap<String, Type> KINDS = new HashMap<>();

    static {
        KINDS.put("chat", EventMsgChat.class);
        KINDS.put("gift", EventMsgGift.class);
        KINDS.put("enter", EventMsgIntoRoom.class);
        KINDS.put("redPacketState", EventMsgRedPacketStateInfo.class);
        KINDS.put("redPacket", EventMsgRedPacketInfo.class);
        KINDS.put("luckyMoney", EventMsgLuckyMoney.class);
        KINDS.put("chestLottery", EventMsgChestLottery.class);
        KINDS.put("chestResult", EventMsgChestResultBean.class);
        KINDS.put("deliverDoor", EventMsgDeliverDoor.class);
        KINDS.put("allRoomGift", EventMsgAllRoomGift.class);
        KINDS.put("gameTool", EventGameTool.class);
        KINDS.put("forbid", EventMsgJin.class);
        KINDS.put("unforbid", EventMsgAudioFree.class);
        KINDS.put("dan", EventMsgDan.class);
        KINDS.put("admin", EventMsgAdmin.class);
        KINDS.put("followed", EventMsgFollowed.class);
        KINDS.put("roomInfo", EventMsgRoomInfo.class);
        KINDS.put("warning", EventMsgWarning.class);
        KINDS.put("propSend", EventMsgPropSend.class);
        KINDS.put("agoraMeeting", EventMsgAgoraMeeting.class);
        KINDS.put("meeting", EventMsgMeeting.class);
        KINDS.put("qaRank", EventQARankBean.class);
        KINDS.put("qaNotice", EventQANoticeBean.class);
        KINDS.put("wealthLevelUp", EventMsgWealthLevelUp.class);
        KINDS.put("allRoomLevelUp", EventMsgAllRoomLevelUp.class);
        KINDS.put("pkAgora", EventPkAgoraBean.class);
        KINDS.put("pkAgoraResult", EventPkAgoraResultBean.class);
        KINDS.put("luckyWheel", EventLuckyWheelNoticeBean.class);
        KINDS.put("personRedPacket", EventMsgPersonRedPacketBean.class);
        KINDS.put("redPacketOpened", EventRedPacketOpenNotice.class);
        KINDS.put("joinFamily", EventMsgJoinFamily.class);
        KINDS.put("taskRedPoint", EventMsgTaskRedPoint.class);
        KINDS.put("world", EventMsgWorld.class);
        KINDS.put("devote", new TypeToken<List<EventMsgDevoteInfo>>() {}.getType());
    }

    /**
     * The states of a room that the server pushes to each of its members ("chat_room", by its "type"), and their
     * events; a state whose own fields have a "type" comes in the push's "data".
     */
    private static final HashMap<String, Class<?>> ROOM_STATES = new HashMap<>();

    static {
        ROOM_STATES.put("room_detail", EventAudioRoomDetailInfo.class);
        ROOM_STATES.put("apply_mic", EventRoomApplyMicrophone.class);
        ROOM_STATES.put("agree_mic", EventRoomAgreeMicrophone.class);
        ROOM_STATES.put("refuse_mic", EventRejectApplyMicrophone.class);
        ROOM_STATES.put("kick_mic", EventRoomKickMicrophone.class);
        ROOM_STATES.put("mic_forbid", EventAudioForbidInfo.class);
        ROOM_STATES.put("red_packets", EventPersonRedPacketListBean.class);
        ROOM_STATES.put("spy_invite", EventInviteGameUser.class);
        ROOM_STATES.put("spy_players", EventSpyInvitStartGame.class);
        ROOM_STATES.put("spy_cards", EventSendCardInfo.class);
        ROOM_STATES.put("spy_over", EventUndercoverGameOver.class);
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

    /**
     * A room message (kind, JSON) as its event; null for a kind the rooms don't show. The room's top givers
     * ("devote") come as a list, to which the head's strip's last cell (the one that opens the ranking) is added.
     */
    public static class RoomMsgParser implements ResponseParser<Object> {
        @Override
        public Object parseResponse(String event, Object... args) {
            Type kind = args.length < 2 ? null : KINDS.get(String.valueOf(args[0]));
            Object msg = kind == null ? null : GSON.fromJson(String.valueOf(args[1]), kind);
            if (msg instanceof List) {
                ((List<EventMsgDevoteInfo>) msg).add(new EventMsgDevoteInfo());
            }
            return msg;
        }
    }

    /** A room's state pushed to this member, posted as its event; null for a state the rooms don't handle. */
    public static class RoomStateParser implements ResponseParser<Object> {
        @Override
        public Object parseResponse(String event, Object... args) {
            JsonObject push = args.length < 1 ? null : GSON.fromJson(String.valueOf(args[0]), JsonObject.class);
            Class<?> kind = push == null || !push.has("type") ? null : ROOM_STATES.get(push.get("type").getAsString());
            Object state = kind == null ? null : GSON.fromJson(push.has("data") ? push.get("data") : push, kind);
            if (state != null) {
                EventBusUtils.post(state);
            }
            return state;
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
        EventBusUtils.register(this);
    }

    public void onEventMainThread(EventCallIMSuccess event) {
        CallHelper.handlePush(BaseApplication.getInstance(), event.getPushMap());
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
        QimClient.registerEvent("chat_room", RoomStateParser.class);
        channels.add(channelUuid);
        QimClient.joinRoom(channelUuid, new RoomEvents(), response -> {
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
