/*
 * Receives every response RoomClient gets while this listener is set.
 */
package com.veltavio.imbase.socket2;

import com.veltavio.imbase.socket.Response;

public interface RoomMessageListener {
    /**
     * 业务消息分发
     *
     * @param response
     */
    void onMessage(Response response);
}
