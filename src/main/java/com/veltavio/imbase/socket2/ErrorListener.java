package com.veltavio.imbase.socket2;

/**
 * Listener for room state changes (QimClient.addErrorListener): joined, left, closed.
 */
public interface ErrorListener extends RoomListener {
}
