/*
 * Implements all four SocketStateListener callbacks as no-ops, so a subclass can override only
 * those it needs.
 */
package com.veltavio.imbase.socket2;

/**
 * Socket链接监听空实现类
 */
public class EmptySocketStateListener implements SocketStateListener {

    @Override
    public void onStart() {

    }

    @Override
    public void onConnected(Object... args) {

    }

    @Override
    public void onDisconnected(Object... args) {

    }

    @Override
    public void onReconnected(Object... args) {

    }
}
