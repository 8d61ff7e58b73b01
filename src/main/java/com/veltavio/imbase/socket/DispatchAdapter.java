package com.veltavio.imbase.socket;

import io.socket.client.Socket;

/**
 * Maps each client callback onto a dispatcher call.
 */
public class DispatchAdapter implements ClientListener {
    @Override
    public void onSocketReady(Socket socket, ListenerDispatcher dispatcher) {
        // Passes the socket to the dispatcher's onSocketReady(Socket), which hands it to every
        // SocketReadyListener.
        dispatcher.onSocketReady(socket);
    }

    @Override
    public void onStart(ListenerDispatcher dispatcher) {
        dispatcher.onStart();
    }

    @Override
    public void onConnected(ListenerDispatcher dispatcher, Object... args) {
        dispatcher.onConnected(args);
    }

    @Override
    public void onDisconnected(ListenerDispatcher dispatcher, Object... args) {
        dispatcher.onDisconnected(args);
    }

    @Override
    public void onReconnected(ListenerDispatcher dispatcher, Object... args) {
        dispatcher.onReconnected(args);
    }

    @Override
    public void onSocketReady(Response response, ListenerDispatcher dispatcher) {
        // The response goes to the dispatcher's onSocketReady(Response), which hands it to every
        // MessageListener.
        dispatcher.onSocketReady(response);
    }

    @Override
    public void onMessage(Response response, ListenerDispatcher dispatcher) {
        dispatcher.onMessage(response);
    }

    @Override
    public void onJoin(String event, ListenerDispatcher dispatcher) {
        dispatcher.onJoin(event);
    }

    @Override
    public void onLeave(String event, ListenerDispatcher dispatcher) {
        dispatcher.onLeave(event);
    }

    @Override
    public void onClose(String event, ListenerDispatcher dispatcher) {
        dispatcher.onClose(event);
    }
}
