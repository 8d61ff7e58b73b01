package com.veltavio.imbase.socket2;

/**
 * 连接状态监听
 */
public interface SocketStateListener {

    /**
     * 连接请求开始
     */
    void onStart();

    /**
     * 链接成功
     *
     * @param args
     */
    void onConnected(Object... args);

    /**
     * 断开链接
     *
     * @param args
     */
    void onDisconnected(Object... args);

    /**
     * 重连成功
     *
     * @param args
     */
    void onReconnected(Object... args);
}
