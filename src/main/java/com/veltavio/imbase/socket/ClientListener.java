/*
 * Callback contract through which SocketClient forwards connection state, socket readiness, parsed
 * responses and room events. Each method receives the ListenerDispatcher, so the implementation
 * chosen by the config decides how each callback is fanned out.
 */
package com.veltavio.imbase.socket;

import io.socket.client.Socket;

public interface ClientListener {
    void onSocketReady(Socket socket, ListenerDispatcher dispatcher);

    void onStart(ListenerDispatcher dispatcher);

    void onConnected(ListenerDispatcher dispatcher, Object... args);

    void onDisconnected(ListenerDispatcher dispatcher, Object... args);

    void onReconnected(ListenerDispatcher dispatcher, Object... args);

    void onSocketReady(Response response, ListenerDispatcher dispatcher);

    void onMessage(Response response, ListenerDispatcher dispatcher);

    void onJoin(String event, ListenerDispatcher dispatcher);

    void onLeave(String event, ListenerDispatcher dispatcher);

    void onClose(String event, ListenerDispatcher dispatcher);
}
