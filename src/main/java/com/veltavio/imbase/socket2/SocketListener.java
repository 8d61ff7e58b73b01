package com.veltavio.imbase.socket2;

/**
 * Listener for the messages the socket delivers (QimClient.addStateListener); each parsed message
 * arrives in onSocketReady(Response).
 */
public interface SocketListener extends MessageListener {
}
