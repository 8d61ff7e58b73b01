/*
 * Manages membership of one socket room at a time. join records the room id, event strategy and
 * listener, registers the strategy's events and emits its join event. leave emits the leave event
 * and schedules a close that clears that state. Connection callbacks and incoming messages don't
 * act directly: they post numeric codes to a main-looper handler, which rejoins on connect, stops
 * the heartbeat on disconnect or reconnect, and calls onLeave when a join acknowledgement or
 * strategy event arrives. Because room state survives a disconnect, a join issued while offline
 * completes after the next connection.
 */
package com.veltavio.imbase.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.veltavio.imbase.annotation.ErrorCode;
import com.veltavio.imbase.log.QimLog;
import com.veltavio.imbase.socket.EventConfig;
import com.veltavio.imbase.socket.RejoinHandler;
import com.veltavio.imbase.socket.Response;
import com.veltavio.imbase.socket.ResponseData;
import com.veltavio.imbase.socket.ResponseParser;
import com.veltavio.imbase.socket.SocketClient;
import com.veltavio.imbase.socket2.RoomListener;
import com.veltavio.imbase.socket2.RoomMessageListener;
import com.veltavio.imbase.socket2.SocketStateListener;

import java.util.Map;

public class RoomClient implements RoomMessageListener, RoomListener, SocketStateListener {

    private static final String TAG = "RoomClient";
    private SocketClient eventBus;
    private RejoinHandler heartbeat;
    private RoomHandler handler;
    /**
     * Whether the strategy's events are registered with the socket client. It is set on first join
     * and cleared by leave, so repeated joins don't register twice.
     */
    private boolean joined;
    private String roomId;
    private EventConfig strategy;
    private RoomMessageListener messageListener;

    public RoomClient(SocketClient eventBus) {
        this.eventBus = eventBus;
        this.eventBus.addConnectListener(this);
        this.eventBus.addParseListener(this);

        handler = new RoomHandler();
        heartbeat = new RejoinHandler(this);
        this.eventBus.registerWithParser("join_ack",null, 2);
    }

    public boolean join(String roomId, EventConfig strategy) {
        return join(roomId,strategy,null);
    }

    public boolean join(String roomId, EventConfig strategy, RoomMessageListener messageListener) {
        // This local shadows the field and reports only whether the join event was emitted now.
        boolean joined = false;
        if (TextUtils.isEmpty(roomId)) {
            QimLog.error(TAG, "join: ", "加入房间，roomId为空");
        } else if (strategy == null || TextUtils.isEmpty(strategy.getEventName()) || TextUtils.isEmpty(strategy.getNamespace())) {
            QimLog.error(TAG, "join: ", "加入房间，需要一个AbsRoomStrategy实现策略类，且必须实现里面的方法");
            QimLog.error(TAG, "join: ", "加入房间，getJoinEvent() 不能为空 ");
            QimLog.error(TAG, "join: ", "加入房间，getLeaveEvent() 不能为空");
        } else {
            // Switching to a different room leaves the current one first; any leave's close (1002), still
            // queued, is dropped: run later, it would clear the room joined here (its listener, strategy, id).
            if (!TextUtils.isEmpty(this.roomId) && !TextUtils.equals(this.roomId, roomId)) {
                QimLog.error(TAG, "join: ", "加入房间，roomId与当前房间不一样");
                leave(this.roomId);
            }
            handler.removeMessages(ErrorCode.CODE_1002);
            QimLog.info(TAG, "join: ", "加入房间: ", roomId);
            this.roomId = roomId;
            this.strategy = strategy;
            this.messageListener=messageListener;

            if (!this.joined) {
                this.joined = true;
                registerStrategy(this.strategy);
            }
            // Hands the room id to the socket client before the connected check, so it is set even
            // when the emit is deferred.
            eventBus.setRoomId(this.roomId);

            // When offline, the room is only remembered and false is returned. onConnected later
            // posts 1001, which calls join again with the stored id, strategy and listener.
            if (!eventBus.isConnected()) {
                QimLog.error(TAG, "join: ", "加入房间，socket.io还未连接，待连接成功后会自动继续加入房间");
            } else {
                heartbeat.startLoop();
                // The strategy's event name serves as the join event, and its namespace as the
                // leave event emitted in leave.
                eventBus.emit(this.strategy.getEventName(), roomId);

                joined = true;
            }
        }
        return joined;
    }


    //-------------------------------------------------------------
    //-----------------------供自己调用---------------------------

    public boolean leave(String roomId) {
        boolean left = false;
        // Checks run in order: nothing joined, missing namespace, empty argument, then a room
        // other than the current one. Each logs and returns false without changing state.
        if (TextUtils.isEmpty(this.roomId)) {
            QimLog.error(TAG, "leave: ", "离开房间，你并未在此房间");
        } else if (strategy == null || TextUtils.isEmpty(strategy.getNamespace())) {
            QimLog.error(TAG, "leave: ", "离开房间，策略异常");
        } else if (TextUtils.isEmpty(roomId)) {
            QimLog.error(TAG, "leave: ", "离开房间，roomId为空");
        } else if (!TextUtils.equals(this.roomId, roomId)) {
            QimLog.error(TAG, "leave: ", "离开房间，roomId与当前房间不一样");
        } else {
            QimLog.info(TAG, "leave: ", "离开房间: ", roomId);
            heartbeat.stopLoop();

            this.joined = false;
            unregisterStrategy(this.strategy);
            eventBus.emit(this.strategy.getNamespace(), roomId);
            // The close is queued rather than run, so roomId, strategy and listener stay set until
            // the main looper handles 1002. A join in between cancels it.
            postEvent(ErrorCode.CODE_1002);
            left = true;
        }
        return left;
    }

    private void registerStrategy(EventConfig strategy) {
        QimLog.infoMessage(TAG, "parseStrategy: " + joined);
        if (strategy != null) {
            // Picks the registration call by the value's class, tested in this order: null,
            // ResponseData, Response, ResponseParser. A class matching none of these is not
            // registered.
            for (Map.Entry<String, Class<? extends ResponseParser<?>>> entry : strategy.getEvents().entrySet()) {
                Class value = entry.getValue();
                if (value == null) {
                    eventBus.registerWithParser(entry.getKey(),null,2);
                } else if (ResponseData.class.isAssignableFrom(value)) {
                    eventBus.registerWithData(entry.getKey(),value,2);
                } else if (Response.class.isAssignableFrom(value)) {
                    eventBus.registerWithResponse(entry.getKey(),value,2);
                } else if (ResponseParser.class.isAssignableFrom(value)) {
                    eventBus.registerWithParser(entry.getKey(),value,2);
                }
            }
        }
    }

    private void unregisterStrategy(EventConfig strategy) {
        QimLog.infoMessage(TAG, "removeStrategy: ");
        if (strategy != null) {
            for (Map.Entry<String, Class<? extends ResponseParser<?>>> entry : strategy.getEvents().entrySet()) {
                eventBus.unregister(entry.getKey());
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onConnected(Object... args) {
        // Only a remembered room triggers a rejoin on connect, so after onClose cleared roomId
        // this does nothing.
        if (!TextUtils.isEmpty(roomId)) {
            postEvent(ErrorCode.CODE_1001);
        }
    }

    @Override
    public void onDisconnected(Object... args) {
        if (!TextUtils.isEmpty(roomId)) {
            postEvent(ErrorCode.CODE_1005);
        }
    }

    @Override
    public void onReconnected(Object... args) {
        if (!TextUtils.isEmpty(roomId)) {
            postEvent(ErrorCode.CODE_1005);
        }
    }

    @Override
    public void onMessage(Response response) {
        // Reads the field once, so the null check and the key lookup below see the same strategy
        // even if onClose clears it meanwhile.
        EventConfig strategy = this.strategy;
        if(TextUtils.equals("join_ack",response.getEventName())){
            // A join_ack counts as success when it has at least one argument whose string form is
            // not systemErr, compared without case. An ack with no arguments posts nothing.
            if(response.getArgs()!=null && response.getArgs().length>=1&& (!"systemErr".equalsIgnoreCase(String.valueOf(response.getArgs()[0])))){
                QimLog.info(TAG, "加入房间成功", roomId);
                postEvent(ErrorCode.CODE_1003);
            }
        } else if (strategy!=null && strategy.getEvents().keySet().contains(response.getEventName())) {
            postEvent(ErrorCode.CODE_1003);
        }

        // Every response is forwarded, whether or not it posted a code above.
        if (messageListener != null) {
            messageListener.onMessage(response);
        }
    }

    public void postEvent(@ErrorCode int error) {
        // Codes are handled later on the main looper, in posting order, instead of inside the
        // calling callback.
        handler.sendEmptyMessage(error);
    }

    @Override
    public void onJoin(String roomId) {
        QimLog.infoMessage(TAG, "onRoomJoin: ");
        // Ignores its argument and rejoins with the stored room, strategy and listener.
        join(this.roomId,this.strategy,this.messageListener);
    }

    @Override
    public void onLeave(String roomId) {
        heartbeat.stopLoop();
        eventBus.leaveRoom(roomId);
    }

    @Override
    public void onClose(String roomId) {
        if (eventBus != null) {
            eventBus.closeRoom(roomId);
        }

        // Clears roomId to an empty string rather than null; the TextUtils.isEmpty checks treat
        // both as no room.
        strategy=null;
        this.roomId="";
        this.messageListener=null;
    }

    public void stopHeartbeat() {

        heartbeat.stopLoop();
    }

    public void disconnect() {
        eventBus.disconnect();
        eventBus.connect();
    }

    //-------------------------------------------------------------
    //------------------        供外部调用        ------------------
    public void setMessageListener(RoomMessageListener listener) {
        this.messageListener = listener;
    }


    public void destroy() {
        // Must be the last call, because join, leave and disconnect use eventBus without a null
        // check.
        eventBus.removeConnectListener(this);
        eventBus.removeParseListener(this);
        eventBus.unregister("join_ack");
        eventBus = null;
    }

    class RoomHandler extends Handler {

        public RoomHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes not listed here are ignored.
            switch (msg.what) {
                case ErrorCode.CODE_1001:
                    onJoin(roomId);
                    break;
                case ErrorCode.CODE_1002:
                    onClose(roomId);
                    break;
                case ErrorCode.CODE_1003:
                    onLeave(roomId);
                    break;
                case ErrorCode.CODE_1004:
                    disconnect();
                    break;
                case ErrorCode.CODE_1005:
                    stopHeartbeat();
                    break;
            }
        }
    }
}
