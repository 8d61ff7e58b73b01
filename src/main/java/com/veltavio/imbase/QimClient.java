/*
 * Static entry point of the chat layer. init builds one socket client, the message and
 * ticket-expire clients over it, and a notification helper, all kept in static fields. connect
 * opens the socket, the listener methods forward to the socket client, and a room client is made
 * lazily for join and leave. release tears these down. Most calls first check the initialized
 * flag: listener and room methods do nothing, or return false or null, before init or after
 * release, while connect and the getters throw instead when debug logging is on.
 */
package com.veltavio.imbase;

import android.content.Context;
import android.text.TextUtils;

import com.veltavio.common.account.ImHelper;
import com.veltavio.common.account.ServerUrlConfig;
import com.veltavio.common.account.UserAccountInfo;

import com.veltavio.imbase.client.MessageClient;
import com.veltavio.imbase.client.NotificationHelper;
import com.veltavio.imbase.client.RoomClient;
import com.veltavio.imbase.client.TicketExpireClient;
import com.veltavio.imbase.log.LogHandler;
import com.veltavio.imbase.log.QimLog;
import com.veltavio.imbase.socket.EventConfig;
import com.veltavio.imbase.socket.ResponseParser;
import com.veltavio.imbase.socket.SocketClient;
import com.veltavio.imbase.socket2.ErrorListener;
import com.veltavio.imbase.socket2.MessageListener;
import com.veltavio.imbase.socket2.RoomMessageListener;
import com.veltavio.imbase.socket2.SocketListener;
import com.veltavio.imbase.socket2.SocketStateListener;

import io.socket.client.Manager;

import io.socket.client.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QimClient {

    private static final String TAG =  "QimClient";
    private static SocketClient socketConnection;
    private static RoomClient chatSession;
    private static MessageClient messageClient;
    private static NotificationHelper notificationHelper;
    private static TicketExpireClient ticketExpireClient;
    /**
     * Set last in init and cleared first in release; every guarded method reads it.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Kept so that getToken can ask its provider on each call.
     */
    private static ClientConfig clientConfig;
    private static Context appContext;

    /**
     * Start-up init of the app: the token is the account uuid (it names the message database and
     * is the own side of each conversation), notifications use the app icon; a logged-in user is
     * connected at once with the ticket, and his push switches are loaded, as a login loads them.
     */
    public static void init(Context context) {
        ClientConfig config = new ClientConfig();
        // The provider is asked again on each getToken call, so after another user logs in it
        // returns the new account id without a new init.
        config.setTokenProvider(new ClientConfig.TokenProvider() {
            @Override
            public String fetchToken() {
                return UserAccountInfo.getInstance().getAccountId();
            }
        });
        int icon = context.getApplicationInfo().icon;
        // The app icon serves as both the icon and the title resource id.
        config.setIconAndTitleResIds(icon, icon);
        // If the client is already initialized, this call returns at once and this config goes
        // unused; the connect step below still runs.
        init(context, false, config);
        // Connects only for a logged-in user with a non-empty socket url; otherwise nothing
        // connects here.
        if (UserAccountInfo.isUserLogined() && !TextUtils.isEmpty(ServerUrlConfig.getSocketUrl())) {
            connect(ServerUrlConfig.getSocketUrl(), UserAccountInfo.getInstance().getTicketId());
            ImHelper.loadPushSettings();
        }
    }

    public static void init(Context context, boolean debug, ClientConfig clientConfig) {
        // A second init is ignored, together with its debug flag and config; release must run
        // first for new ones to take effect.
        if (initialized.get()) {
            return;
        }
        // A null context throws before any static field changes.
        if (context == null) {
            throw new NullPointerException("context is null.");
        }
        // The application context is stored rather than the one passed in, so a passed Activity is
        // not held by this static field.
        appContext = context.getApplicationContext();
        QimClient.clientConfig = clientConfig;
        // The debug flag turns on QimLog and, below, sets socket.io logging to FINEST for the
        // client socket, the engine.io socket and the manager.
        QimLog.enabled = debug;
        if (QimLog.enabled) {
            LogHandler.install(new LogHandler());
            Logger.getLogger(Socket.class.getName()).setLevel(Level.FINEST);
            Logger.getLogger(io.socket.engineio.client.Socket.class.getName()).setLevel(Level.FINEST);
            Logger.getLogger(Manager.class.getName()).setLevel(Level.FINEST);
        }
        // Order matters here: the message and ticket-expire clients wrap this socket client, so it must
        // exist first.
        socketConnection = new SocketClient(clientConfig);
        messageClient = new MessageClient(socketConnection);
        ticketExpireClient = new TicketExpireClient(socketConnection);
        notificationHelper = new NotificationHelper(appContext, clientConfig);
        messageClient.setNotificationHelper(notificationHelper);
        // Set only after every part exists, so during a single-threaded init no guarded call
        // reaches a null client.
        initialized.set(true);
    }

    /**
     * 连接socket
     */
    public static void connect(String url, String token) {
        // Throws in debug mode if init has not run.
        checkInited();
        QimLog.infoMessage(TAG, "connectServer: ");
        // The token goes straight to the socket client; the init(Context) path passes the ticket
        // id here, not the account id that getToken returns.
        socketConnection.connectServer(url, token);
    }

    /**
     * 释放资源
     */
    public static void release() {
        if (!initialized.get()) {
            return;
        }
        // The flag is cleared before teardown, so calls made during release already see the client
        // as uninitialized. The room session goes too, so the next init binds a new one to the new
        // socket.
        initialized.set(false);
        if (chatSession != null) {
            chatSession.destroy();
            chatSession = null;
        }
        socketConnection.release();
        messageClient.destroy();
        ticketExpireClient.destroy();
        notificationHelper.stopAlerts();
    }

    /**
     * socket是否连接
     */
    public static boolean isConnected() {
        // False before the first init; after that, the socket client's own state decides.
        return socketConnection != null && socketConnection.isConnected();
    }

    //***********************监听*******************************/

    /**
     * 监听指定的 socket 事件：每条消息由 parser 解析，解析结果交给房间消息监听，不存作私信
     */
    public static void registerEvent(String event, Class<? extends ResponseParser<?>> parser) {
        // Before init the event is not registered and isInited logs an error; nothing is kept for
        // later.
        if (isInited()) {
            socketConnection.registerWithParser(event, (Class) parser, 2);
        }
    }

    /**
     * 注册接收消息监听
     */
    public static void addMessageListener(MessageListener listener) {
        // Message listeners and state listeners (see addStateListener) both go to the same
        // addSocketListener call of the socket client.
        if (isInited()) {
            socketConnection.addSocketListener(listener);
        }
    }

    /**
     * 移除接收消息监听
     */
    public static void removeMessageListener(MessageListener listener) {
        if (isInited()) {
            socketConnection.removeSocketListener(listener);
        }
    }

    /**
     * 添加解析监听
     */
    public static void addConnectListener(SocketStateListener listener) {
        // A SocketStateListener is stored through addParseListener, not addSocketListener.
        if (isInited()) {
            socketConnection.addParseListener(listener);
        }
    }
    /**
     * 移除解析监听
     */
    public static void removeConnectListener(SocketStateListener listener) {
        if (isInited()) {
            socketConnection.removeParseListener(listener);
        }
    }

    /**
     * 添加socket状态回调监听
     */
    public static void addStateListener(SocketListener listener) {
        if (isInited()) {
            socketConnection.addSocketListener(listener);
        }
    }

    /**
     * 移除socket状态回调监听
     */
    public static void removeStateListener(SocketListener listener) {
        if (isInited()) {
            socketConnection.removeSocketListener(listener);
        }
    }

    /**
     * 添加 socket 错误监听
     */
    public static void addErrorListener(ErrorListener listener) {
        if (isInited()) {
            socketConnection.addErrorListener(listener);
        }
    }

    /**
     * 移除 socket 错误监听
     */
    public static void removeErrorListener(ErrorListener listener) {
        if (isInited()) {
            socketConnection.removeErrorListener(listener);
        }
    }


    /**
     * 发送消息时的回执监听
     */
    @Deprecated
    public static void setMessageListener(SocketListener listener) {
        if (isInited()) {
            messageClient.setMessageListener(listener);
        }
    }


    /**
     * 设置talkUuid
     * @param talkUuid talkUuid
     */
    public static void setTalkUuid(String talkUuid) {
        if (isInited()) {
            // Ignored before init. The value lives in the message client, which getTalkUuid reads
            // back.
            messageClient.setTalkUuid(talkUuid);
        }
    }


    /**
     * 获取talkUUid
     */
    public static String getTalkUuid() {
        // Returns an empty string only if init never ran. After release the old messageClient
        // still answers.
        return messageClient != null ?  messageClient.getTalkUuid() : "";
    }

    /**
     * QimClient有没初始化
     */
    public static boolean isInited() {
        // Each failed check logs an error, so calls made on an uninitialized client show up in the
        // log.
        if (!initialized.get()) {
            QimLog.errorMessage(TAG, "isInited: QimClient is not inited.");
            return false;
        }
        return true;
    }

    /**
     * QimClient有没初始化，调试模式下未初始化时抛出异常
     */
    public static boolean checkInited() {
        // Throws only when QimLog.isEnabled() is true; otherwise it returns false and leaves the
        // caller to decide.
        if (!isInited()) {
            if (QimLog.isEnabled()) {
                throw new IllegalStateException("QimClient is not inited.");
            } else {
                return false;
            }
        }
        return true;
    }

    public static Context getAppContext(){
        QimClient.checkInited();
        // Null only if init never ran, because release does not clear appContext.
        return appContext != null ? appContext.getApplicationContext(): null;
    }

    /**
     * 从外部获取 token
     */
    public static String getToken() {
        QimClient.checkInited();
        // Returns an empty string when no config or provider is set; otherwise it returns whatever
        // the provider gives at this moment, which may itself be null or empty.
        return clientConfig != null && clientConfig.getTokenProvider() != null ? clientConfig.getTokenProvider().fetchToken() : "";

    }

    public static NotificationHelper getNotificationHelper(){
        QimClient.checkInited();
        // Returns the helper built by init. release stops its alerts but keeps the reference.
        return notificationHelper;
    }


    /**
     * 获取聊天室，未初始化时返回 null
     */
    public static RoomClient getChatSession() {
        // Made on first use after init and then cached. release destroys it and sets it to null,
        // and while uninitialized this returns null.
        if (chatSession == null && isInited()) {
            chatSession = new RoomClient(socketConnection);
        }
        return chatSession;

    }


    /**
     * 加入聊天室
     */
    public static boolean joinRoom(String roomId, EventConfig config) {
        return joinRoom(roomId, config, null);
    }

    /**
     * 加入聊天室，带回调
     * @param roomId 房间id
     */
    public static boolean joinRoom(String roomId, EventConfig config, RoomMessageListener listener) {
        // Returns false without joining when the client is not initialized. The second
        // getChatSession call returns the same cached instance as the first.
        return getChatSession() == null ? false : getChatSession().join(roomId, config, listener);
    }



    public static boolean leaveRoom(String roomId) {
        // Handles null the same way as joinRoom: returns false when the client is not initialized.
        return getChatSession() == null ? false : getChatSession().leave(roomId);
    }



}
