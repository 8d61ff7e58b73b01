/*
 * Keeps at most one socket in the socket field: connectServer records url and token and calls
 * connect, which builds a socket through createSocket when none exists and starts it. Socket
 * callbacks and parsed responses become messages on a main-thread handler, and dispatch passes
 * each to ReconnectHandler first, then to the matching listener. Callbacks check that their socket
 * is still the current one, so a released socket goes silent; destroy drops queued work and the
 * url, leaving connect inert until connectServer runs again.
 */
package com.veltavio.imbase.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.veltavio.imbase.ClientConfig;
import com.veltavio.imbase.log.QimLog;
import com.veltavio.imbase.socket2.MessageListener;
import com.veltavio.imbase.socket2.RoomMessageListener;
import com.veltavio.imbase.socket2.SocketReadyListener;
import com.veltavio.imbase.socket2.SocketStateListener;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.transports.WebSocket;

/**
 * The one socket.io connection behind {@link SocketClient}: creates the socket with the token in
 * the handshake query (WebSocket transport), and posts connection states and parsed messages to the
 * main thread. The library's own reconnection is off; {@link ReconnectHandler} retries instead.
 */
public class SocketClient2 {

    private static final String TAG = "SocketClient2";

    static final int MSG_START = 1;
    static final int MSG_CONNECTED = 2;
    static final int MSG_DISCONNECTED = 3;
    /** ReconnectHandler gave up. */
    static final int MSG_RETRY_EXCEEDED = 7;
    /** A parsed message; arg1 is the StateCode: 1 goes to the message listener, 2 to the room one. */
    static final int MSG_RESPONSE = 8;

    private final ClientConfig config;
    private final ReconnectHandler reconnectHandler;
    private final Handler handler;
    private SocketReadyListener socketInitListener;
    private SocketStateListener connectListener;
    private MessageListener messageListener;
    private RoomMessageListener responseListener;

    /**
     * Null until connect creates one and again after releaseSocket; the event callbacks compare
     * their own socket against this field.
     */
    private Socket socket;
    private String url;
    /**
     * The url and token of the last connectServer call, kept so a later call can tell whether the
     * socket must be rebuilt.
     */
    private String token;
    private String roomId;

    public SocketClient2(ClientConfig config) {
        this.config = config;
        this.reconnectHandler = new ReconnectHandler(this);
        // Bound to the main looper, so dispatch and every listener run on the main thread even
        // though socket events arrive on the library's threads.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
    }

    public void setSocketInitListener(SocketReadyListener listener) {
        this.socketInitListener = listener;
    }

    public void setConnectListener(SocketStateListener listener) {
        this.connectListener = listener;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public void setResponseListener(RoomMessageListener listener) {
        this.responseListener = listener;
    }

    public ClientConfig getConfig() {
        return config;
    }

    public Socket getSocket() {
        return socket;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Connects to url with token; a connection to another url or with another token is dropped
     * first.
     */
    public synchronized void connectServer(String url, String token) {
        if (TextUtils.isEmpty(url)) {
            QimLog.errorMessage(TAG, "connectServer: url is empty");
            // An empty url leaves the current socket, url and token untouched.
            return;
        }
        // TextUtils.equals treats two nulls as equal. For example, the same url with token "a" and
        // then "b" releases the socket, because the token is fixed in the handshake query when the
        // socket is created.
        if (socket != null && (!TextUtils.equals(url, this.url) || !TextUtils.equals(token, this.token))) {
            releaseSocket();
        }
        this.url = url;
        this.token = token;
        connect();
    }

    /**
     * Creates the socket when there is none, then connects it unless it is connected already.
     */
    public synchronized void connect() {
        if (socket == null) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            try {
                socket = createSocket();
            } catch (URISyntaxException e) {
                // A malformed url leaves socket null and posts no MSG_START.
                QimLog.error(TAG, "connect: ", e.getMessage());
                return;
            }
            if (socketInitListener != null) {
                // Listeners attach before connect, so no event can arrive unheard.
                socketInitListener.onSocketReady(socket);
            }
        }
        if (!socket.connected()) {
            // An already connected socket posts nothing; otherwise the start is queued before
            // socket.connect, so it reaches dispatch ahead of any connect or disconnect event of
            // this attempt.
            postMessage(MSG_START);
            socket.connect();
        }
    }

    private Socket createSocket() throws URISyntaxException {
        IO.Options options = new IO.Options();
        // forceNew gives each socket its own manager, and only the WebSocket transport is offered,
        // with no polling fallback.
        options.forceNew = true;
        options.reconnection = false;
        options.transports = new String[]{WebSocket.NAME};
        options.query = buildQuery();
        final Socket created = IO.socket(url, options);
        created.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Events from a socket that releaseSocket already dropped or replaced are ignored,
                // since they may still be in flight on the library's thread.
                if (created != socket) {
                    return;
                }
                postMessage(MSG_CONNECTED, args);
            }
        });
        // Shared by disconnect and connect error, so a failed attempt and a lost connection both
        // reach dispatch as MSG_DISCONNECTED.
        Emitter.Listener lost = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (created == socket) {
                    postMessage(MSG_DISCONNECTED, args);
                }
            }
        };
        created.on(Socket.EVENT_DISCONNECT, lost);
        created.on(Socket.EVENT_CONNECT_ERROR, lost);
        return created;
    }

    private String buildQuery() {
        // Token first, then the config params in map order; for example token "a b" and param k=v
        // give "token=a+b&k=v", since URLEncoder writes a space as a plus.
        StringBuilder query = new StringBuilder();
        appendParam(query, "token", token);
        if (config != null) {
            for (Map.Entry<String, String> entry : config.getParams().entrySet()) {
                appendParam(query, entry.getKey(), entry.getValue());
            }
        }
        return query.toString();
    }

    private static void appendParam(StringBuilder query, String key, String value) {
        // An empty key or a null value adds nothing, so a null token gives no token parameter; an
        // empty value still gives "key=".
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        if (query.length() > 0) {
            query.append('&');
        }
        try {
            query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            query.append(key).append('=').append(value);
        }
    }

    public boolean isConnected() {
        return socket != null && socket.connected();
    }

    public void disconnect() {
        if (socket != null) {
            socket.disconnect();
        }
    }

    /**
     * Drops the socket and its listeners; connect creates a new one.
     */
    public synchronized void releaseSocket() {
        if (socket != null) {
            Socket old = socket;
            // The field is cleared and the listeners removed before disconnecting, so the old
            // socket's own disconnect is never reported.
            socket = null;
            old.off();
            old.disconnect();
        }
    }

    public void destroy() {
        // Pending messages of both handlers are dropped first so nothing queued runs after
        // teardown; clearing url then makes connect return at once.
        reconnectHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        releaseSocket();
        url = null;
        token = null;
    }

    public void addSocketListener(String event, Emitter.Listener listener) {
        if (socket != null && listener != null) {
            // Binds to the current socket only; releaseSocket's off() removes it, and each new
            // socket is handed to onSocketReady before it connects.
            socket.on(event, listener);
        }
    }

    public void removeSocketListener(String event, Emitter.Listener listener) {
        if (socket != null && listener != null) {
            socket.off(event, listener);
        }
    }

    public void emit(String event, Object... args) {
        if (socket == null) {
            QimLog.error(TAG, "emit: no socket for ", event);
            return;
        }
        socket.emit(event, args);
    }

    public void postMessage(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    private void postMessage(int what, Object[] args) {
        handler.sendMessage(handler.obtainMessage(what, args));
    }

    public void postMessage(int what, Response response, int state) {
        // The state code rides in arg1 and the response in obj; dispatch sends arg1 2 to the room
        // listener.
        handler.sendMessage(handler.obtainMessage(what, state, 0, response));
    }

    private void dispatch(Message msg) {
        // Only the connect and disconnect posts carry an Object[]; for the rest args is an empty
        // array, so listeners never get null.
        Object[] args = msg.obj instanceof Object[] ? (Object[]) msg.obj : new Object[0];
        switch (msg.what) {
            case MSG_START:
                reconnectHandler.onStart();
                if (connectListener != null) {
                    connectListener.onStart();
                }
                break;
            case MSG_CONNECTED:
                reconnectHandler.onConnected(args);
                if (connectListener != null) {
                    connectListener.onConnected(args);
                }
                break;
            case MSG_DISCONNECTED:
                reconnectHandler.onDisconnected(args);
                if (connectListener != null) {
                    connectListener.onDisconnected(args);
                }
                break;
            case MSG_RETRY_EXCEEDED:
                QimLog.errorMessage(TAG, "dispatch: retries exceeded, socket released");
                if (connectListener != null) {
                    connectListener.onDisconnected("retry_exceeded");
                }
                break;
            case MSG_RESPONSE:
                Response response = (Response) msg.obj;
                reconnectHandler.onSocketReady(response);
                // Any state other than 2, such as 1 or 0, goes to the message listener.
                if (msg.arg1 == 2) {
                    if (responseListener != null) {
                        responseListener.onMessage(response);
                    }
                } else if (messageListener != null) {
                    messageListener.onSocketReady(response);
                }
                break;
            default:
                break;
        }
    }
}
