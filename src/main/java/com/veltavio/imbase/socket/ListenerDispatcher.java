/*
 * Fans socket and room callbacks out to registered listeners, using five lists, one per listener
 * interface. Add and remove take the matching list's lock, and adding or removing the same
 * listener twice has no further effect. Each on* method walks its list while holding the same lock
 * and calls the listeners on the caller's thread, in the order they were added. A callback must
 * not add to or remove from the list it is being called from, since an ArrayList changed during a
 * for-each loop throws ConcurrentModificationException.
 */
package com.veltavio.imbase.socket;

import com.veltavio.imbase.socket2.MessageListener;
import com.veltavio.imbase.socket2.RoomListener;
import com.veltavio.imbase.socket2.RoomMessageListener;
import com.veltavio.imbase.socket2.SocketReadyListener;
import com.veltavio.imbase.socket2.SocketStateListener;

import java.util.ArrayList;
import java.util.List;

import io.socket.client.Socket;

/**
 * @描述 消息分发的中转。仅向上提供消息抛出的定义列表。不要通过本对象来直接与socket交互。
 * <p>
 */
public class ListenerDispatcher implements
        RoomMessageListener, RoomListener, SocketReadyListener, MessageListener, SocketStateListener {

    /**
     * Listener lists appear to be named after roles other than their types: errorListeners holds
     * RoomListener, and so on. Each list is guarded by its own lock.
     */
    private final List<SocketReadyListener> socketReadyListeners = new ArrayList<>();
    /**
     * Receives onStart, onConnected, onDisconnected and onReconnected.
     */
    private final List<SocketStateListener> parseListeners = new ArrayList<>();
    /**
     * Receives the Response overload of onSocketReady.
     */
    private final List<MessageListener> socketListeners = new ArrayList<>();
    /**
     * Receives onMessage.
     */
    private final List<RoomMessageListener> connectListeners = new ArrayList<>();
    /**
     * Receives onJoin, onLeave and onClose.
     */
    private final List<RoomListener> errorListeners = new ArrayList<>();


    /**
     * contains() uses equals, so a listener equal to one already present is not added again and is
     * notified only once per event.
     */
    public void addParseListener(SocketStateListener listener) {
        synchronized (parseListeners) {
            if (!parseListeners.contains(listener)) {
                parseListeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeParseListener(SocketStateListener listener) {
        synchronized (parseListeners) {
            if (parseListeners.contains(listener)) {
                parseListeners.remove(listener);
            }
        }
    }

    public void addSocketReadyListener(SocketReadyListener listener) {
        synchronized (socketReadyListeners) {
            if (!socketReadyListeners.contains(listener)) {
                socketReadyListeners.add(listener);
            }
        }
    }

    /**
     * Removes a SocketReadyListener; addSocketReadyListener(SocketReadyListener) adds one.
     */
    public void removeSocketReadyListener(SocketReadyListener listener) {
        synchronized (socketReadyListeners) {
            if (socketReadyListeners.contains(listener)) {
                socketReadyListeners.remove(listener);
            }
        }
    }

    public void addSocketListener(MessageListener listener) {
        synchronized (socketListeners) {
            if (!socketListeners.contains(listener)) {
                socketListeners.add(listener);
            }
        }
    }

    public void removeSocketListener(MessageListener listener) {
        synchronized (socketListeners) {
            if (socketListeners.contains(listener)) {
                socketListeners.remove(listener);
            }
        }
    }

    public void addConnectListener(RoomMessageListener listener) {
        synchronized (connectListeners) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
        }
    }

    public void removeConnectListener(RoomMessageListener listener) {
        synchronized (connectListeners) {
            if (connectListeners.contains(listener)) {
                connectListeners.remove(listener);
            }
        }
    }

    public void addErrorListener(RoomListener listener) {
        synchronized (errorListeners) {
            if (!errorListeners.contains(listener)) {
                errorListeners.add(listener);
            }
        }
    }

    public void removeErrorListener(RoomListener listener) {
        synchronized (errorListeners) {
            if (errorListeners.contains(listener)) {
                errorListeners.remove(listener);
            }
        }
    }

    /**
     * The Socket overload goes only to socketReadyListeners, while the Response overload goes to
     * socketListeners.
     */
    @Override
    public void onSocketReady(Socket socket) {
        synchronized (socketReadyListeners) {
            for (SocketReadyListener listener : socketReadyListeners) {
                listener.onSocketReady(socket);
            }
        }
    }

    @Override
    public void onStart() {
        synchronized (parseListeners) {
            for (SocketStateListener listener : parseListeners) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onConnected(Object... args) {
        synchronized (parseListeners) {
            for (SocketStateListener listener : parseListeners) {
                listener.onConnected(args);
            }
        }
    }

    @Override
    public void onDisconnected(Object... args) {
        synchronized (parseListeners) {
            for (SocketStateListener listener : parseListeners) {
                listener.onDisconnected(args);
            }
        }
    }

    @Override
    public void onReconnected(Object... args) {
        synchronized (parseListeners) {
            for (SocketStateListener listener : parseListeners) {
                listener.onReconnected();
            }
        }
    }

    @Override
    public void onSocketReady(Response response) {
        synchronized (socketListeners) {
            for (MessageListener listener : socketListeners) {
                listener.onSocketReady(response);
            }
        }
    }

    /**
     * Delivered to the RoomMessageListener instances held in connectListeners.
     */
    @Override
    public void onMessage(Response response) {
        synchronized (connectListeners) {
            for (RoomMessageListener listener : connectListeners) {
                listener.onMessage(response);
            }
        }
    }

    @Override
    public void onJoin(String event) {
        // The join, leave and close events all go to the RoomListener instances held in
        // errorListeners.
        synchronized (errorListeners) {
            for (RoomListener listener : errorListeners) {
                listener.onJoin(event);
            }
        }
    }

    @Override
    public void onLeave(String event) {
        synchronized (errorListeners) {
            for (RoomListener listener : errorListeners) {
                listener.onLeave(event);
            }
        }
    }

    @Override
    public void onClose(String event) {
        synchronized (errorListeners) {
            for (RoomListener listener : errorListeners) {
                listener.onClose(event);
            }
        }
    }

    /**
     * 清除所有的listeners
     */
    public void clearListeners() {
        // Called from SocketClient.release. After this, nothing is notified until listeners are
        // added again.
        socketReadyListeners.clear();
        parseListeners.clear();
        socketListeners.clear();
        connectListeners.clear();
        errorListeners.clear();
    }
}
