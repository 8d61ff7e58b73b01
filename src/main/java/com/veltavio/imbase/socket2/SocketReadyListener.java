package com.veltavio.imbase.socket2;

/**
 * Socket就绪监听
 */
public interface SocketReadyListener {

    /**
     * socket建立后执行
     *
     * @param socket
     */
    void onSocketReady(io.socket.client.Socket socket);
}
