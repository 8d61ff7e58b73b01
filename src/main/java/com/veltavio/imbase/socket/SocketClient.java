/*
 * Public entry point for the socket layer. It owns a SocketClient2 connection and installs itself
 * as that connection's init, connect, message and response listener. It then relays each callback
 * to the ClientListener taken from the config, which fans it out through the ListenerDispatcher.
 * Each register method wraps an event in a SocketEmitter. The emitter drops duplicates through
 * AckChecker, builds a Response in one of three ways and posts it to the connection as
 * MSG_RESPONSE with its state code. The emitters are kept in a map and attached again whenever
 * onSocketReady(Socket) fires. release destroys the connection and clears both the listeners and
 * the registrations.
 */
package com.veltavio.imbase.socket;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.veltavio.imbase.ClientConfig;
import com.veltavio.imbase.annotation.StateCode;
import com.veltavio.imbase.log.QimLog;
import com.veltavio.imbase.socket2.MessageListener;
import com.veltavio.imbase.socket2.RoomListener;
import com.veltavio.imbase.socket2.RoomMessageListener;
import com.veltavio.imbase.socket2.SocketEmitter;
import com.veltavio.imbase.socket2.SocketReadyListener;
import com.veltavio.imbase.socket2.SocketStateListener;

import java.util.Map;

import io.socket.client.Socket;

/**
 * @描述 对外提供的client. 接口。功能：直接内部交互 {@link SocketClient2}，对外分发
 * 消息 {@link ListenerDispatcher}。
 */
public class SocketClient implements
        RoomMessageListener, RoomListener, SocketReadyListener, MessageListener, SocketStateListener {
    private static final String TAG = "SocketClient";
    private SocketClient2 connection;

    /**
     * Keyed by event name and holding one emitter per event. A later register call for the same
     * name, through any of the three methods, is ignored.
     */
    private ArrayMap<String, SocketEmitter> registeredEvents = new ArrayMap<>();
    private ListenerDispatcher listenerDispatcher = new ListenerDispatcher();
    /**
     * Taken from config.getCodec() in the constructor. Every callback below goes through it, with
     * listenerDispatcher passed as the argument.
     */
    private ClientListener dispatcher;
    /**
     * The field initializer passes this before the constructor body runs. AckChecker only stores
     * the reference, and uses it later to emit acks.
     */
    private AckChecker ackChecker = new AckChecker(this);

    public SocketClient(ClientConfig config) {
        connection = new SocketClient2(config);
        // The same object fills four listener roles on the connection, so every state and message
        // callback from it arrives here.
        connection.setSocketInitListener(this);
        connection.setConnectListener(this);
        connection.setMessageListener(this);
        connection.setResponseListener(this);

        dispatcher = config.getCodec();
    }

    public void connectServer(String url, String token) {
        connection.connectServer(url, token);
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public void connect() {
        connection.connect();
    }

    public void disconnect() {
        connection.disconnect();
    }

    public void release() {
        if (connection != null) {
            connection.destroy();
        }

        if (listenerDispatcher != null) {
            listenerDispatcher.clearListeners();
        }

        // With the map empty, the next onSocketReady attaches nothing, and later register calls
        // start fresh.
        registeredEvents.clear();
    }


    public ClientConfig getConfig() {
        return connection.getConfig();
    }

    /**
     * 注册指定的事件，
     *
     * @param event       事件名
     * @param parserClass 对消息的解析类
     */
    public <T> void registerWithParser(@NonNull String event, @Nullable Class<? extends ResponseParser<T>> parserClass, @StateCode int state) {
        QimLog.info(TAG, "register: ", event);
        if (TextUtils.isEmpty(event)) {
            throw new NullPointerException("event is null.");
        }
        // The first registration for a name stays in effect, and a later parserClass or state for
        // that name is dropped.
        if (!registeredEvents.containsKey(event)) {
            SocketEmitter listener = new SocketEmitter(event, state) {
                @Override
                public void dispatch(String event, @StateCode int state, Object... args) {
                    try {
                        // The duplicate check also sends the ack, so it runs before any parsing. A
                        // duplicate stops here and nothing is posted.
                        if (ackChecker.isDuplicate(event, args)) {
                            return;
                        }
                        // The base ResponseData records the event and args but its parseResponse
                        // yields null, so the data stays null unless a parser class is given.
                        ResponseData response = new ResponseData<>();
                        response.parseResponse(event, args);
                        if (parserClass != null) {
                            // A new parser is created by reflection for each message, so the class
                            // needs an accessible no-argument constructor. If creating the parser
                            // or parsing throws, the catch prints the error and the message is not
                            // posted.
                            response.setData(parserClass.newInstance().parseResponse(event, args));
                        }
                        // 投递收到的socket消息
                        connection.postMessage(SocketClient2.MSG_RESPONSE, response, state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Attached now and again on each onSocketReady(Socket), using the emitter's own event
            // name as the socket key.
            connection.addSocketListener(listener.getEventName(), listener);
            registeredEvents.put(event, listener);
        }
    }

    /**
     * 注册指定的事件
     *
     * @param event     事件名
     * @param dataClass 继承于{@link ResponseData} 的返回值类
     */
    public <T> void registerWithData(@NonNull String event, @NonNull Class<? extends ResponseData<T>> dataClass, @StateCode int state) {
        QimLog.info(TAG, "register2: ", event);
        if (TextUtils.isEmpty(event)) {
            throw new NullPointerException("event is null.");
        }
        if (!registeredEvents.containsKey(event)) {
            SocketEmitter listener = new SocketEmitter(event, state) {
                @Override
                public void dispatch(String event, @StateCode int state, Object... args) {
                    try {
                        if (ackChecker.isDuplicate(event, args)) {
                            return;
                        }
                        // dataClass needs an accessible no-argument constructor. Its own
                        // parseResponse result becomes the data, so a subclass that does not
                        // override parseResponse posts null data.
                        ResponseData response = dataClass.newInstance();
                        response.setData(response.parseResponse(event, args));
                        connection.postMessage(SocketClient2.MSG_RESPONSE, response, state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            connection.addSocketListener(listener.getEventName(), listener);
            registeredEvents.put(event, listener);
        }
    }

    /**
     * 注册指定的事件，自定义的返回值类型
     *
     * @param event       事件名
     * @param responseCls 自定义的返回值类
     */
    public <T> void registerWithResponse(@NonNull String event, @NonNull Class<? extends Response<T>> responseCls, @StateCode int state) {
        QimLog.info(TAG, "register3: ", event);
        if (TextUtils.isEmpty(event)) {
            throw new NullPointerException("event is null.");
        }
        if (!registeredEvents.containsKey(event)) {
            SocketEmitter listener = new SocketEmitter(event, state) {
                @Override
                public void dispatch(String event, @StateCode int state, Object... args) {
                    try {
                        if (ackChecker.isDuplicate(event, args)) {
                            return;
                        }
                        // The instance parses itself and is posted as it is, and setData is not
                        // called here. The implementation must store any data itself during
                        // parseResponse.
                        Response response = responseCls.newInstance();
                        response.parseResponse(event, args);
                        connection.postMessage(SocketClient2.MSG_RESPONSE, response, state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            connection.addSocketListener(listener.getEventName(), listener);
            registeredEvents.put(event, listener);
        }
    }

    public void unregister(String event) {
        QimLog.info(TAG, "unregister: ", event);
        if (TextUtils.isEmpty(event)) {
            throw new NullPointerException("event is null.");
        }
        // For a name that was never registered, the emitter passed on to removeSocketListener is
        // null.
        SocketEmitter socketEmitter = registeredEvents.remove(event);
        connection.removeSocketListener(event, socketEmitter);
    }

    /**
     * 发送socket消息
     *
     * @param event 事件名称
     * @param args  参数列表
     */
    public void emit(String event, Object... args) {
        if (TextUtils.isEmpty(event)) {
            throw new NullPointerException("event is null.");
        }
        // Arguments go to the connection unchanged; this is also the path AckChecker uses for
        // "msg_ack".
        connection.emit(event, args);
    }

    /*** start 房间状态 ***/
    public void setRoomId(String roomId) {
        // Only stores the id on the connection; no listener is told.
        connection.setRoomId(roomId);
    }

    /**
     * The room was joined (RoomClient code 1003): tells the room listeners.
     */
    public void leaveRoom(String roomId) {
        // Reports roomId through onLeave and leaves the connection's room id unchanged, unlike
        // closeRoom.
        onLeave(roomId);
    }

    /**
     * The room was left (RoomClient code 1002): tells the room listeners.
     */
    public void closeRoom(String roomId) {
        // Clears the room id on the connection first, then reports roomId through onClose.
        connection.setRoomId(null);
        onClose(roomId);
    }
    /*** end 房间状态 ***/

    /*** start 添加订阅相关方法 ***/
    public void addSocketReadyListener(SocketReadyListener listener) {
        // Each add and remove method here delegates to the dispatcher. The names map as follows:
        // ParseListener is SocketStateListener, SocketListener is MessageListener, ConnectListener
        // is RoomMessageListener and ErrorListener is RoomListener.
        listenerDispatcher.addSocketReadyListener(listener);
    }

    public void removeSocketReadyListener(SocketReadyListener listener) {
        listenerDispatcher.removeSocketReadyListener(listener);
    }

    public void addParseListener(SocketStateListener listener) {
        listenerDispatcher.addParseListener(listener);
    }

    public void removeParseListener(SocketStateListener listener) {
        listenerDispatcher.removeParseListener(listener);
    }

    public void addSocketListener(MessageListener listener) {
        listenerDispatcher.addSocketListener(listener);
    }

    public void removeSocketListener(MessageListener listener) {
        listenerDispatcher.removeSocketListener(listener);
    }

    public void addConnectListener(RoomMessageListener listener) {
        listenerDispatcher.addConnectListener(listener);
    }

    public void removeConnectListener(RoomMessageListener listener) {
        listenerDispatcher.removeConnectListener(listener);
    }

    public void addErrorListener(RoomListener listener) {
        listenerDispatcher.addErrorListener(listener);
    }

    public void removeErrorListener(RoomListener listener) {
        listenerDispatcher.removeErrorListener(listener);
    }
    /*** end 添加订阅相关方法 ***/


    /*** start 内部初始化的状态回调 ***/
    @Override
    public void onSocketReady(Socket socket) {
        // Reattaches every registered emitter before the listeners are told, so the event handlers
        // are added to the connection before any socket-ready listener runs.
        for (Map.Entry<String, SocketEmitter> listener : registeredEvents.entrySet()) {
            connection.addSocketListener(listener.getKey(), listener.getValue());
        }
        dispatcher.onSocketReady(socket, listenerDispatcher);
    }

    @Override
    public void onStart() {
        dispatcher.onStart(listenerDispatcher);
    }

    @Override
    public void onConnected(Object... args) {
        dispatcher.onConnected(listenerDispatcher, args);
    }

    @Override
    public void onDisconnected(Object... args) {
        dispatcher.onDisconnected(listenerDispatcher, args);
    }

    @Override
    public void onReconnected(Object... args) {
        dispatcher.onReconnected(listenerDispatcher, args);
    }
    /*** end 内部初始化的状态回调 ***/


    /*** start 收到socket消息的回调 ***/
    @Override
    public void onSocketReady(Response response) {
        // The overload that carries a Response. Where it goes from here is decided by the
        // ClientListener from the config.
        dispatcher.onSocketReady(response, listenerDispatcher);
    }

    @Override
    public void onMessage(Response response) {
        dispatcher.onMessage(response, listenerDispatcher);
    }

    @Override
    public void onJoin(String event) {
        dispatcher.onJoin(event, listenerDispatcher);
    }

    @Override
    public void onLeave(String event) {
        dispatcher.onLeave(event, listenerDispatcher);
    }

    @Override
    public void onClose(String event) {
        dispatcher.onClose(event, listenerDispatcher);
    }
    /*** end 收到socket消息的回调 ***/
}
