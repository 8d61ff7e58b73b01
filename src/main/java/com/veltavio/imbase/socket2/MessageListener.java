package com.veltavio.imbase.socket2;

import com.veltavio.imbase.socket.Response;

/**
 * 消息监听
 */
public interface MessageListener {

    /**
     * 业务消息分发
     *
     * @param response
     */
    void onSocketReady(Response response);
}
