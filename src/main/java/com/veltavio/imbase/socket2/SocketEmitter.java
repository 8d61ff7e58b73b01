/*
 * Adapts a socket.io Emitter.Listener: each call forwards the stored event name, mode and raw
 * arguments to the subclass's dispatch.
 */
package com.veltavio.imbase.socket2;

import com.veltavio.imbase.annotation.StateCode;
import com.veltavio.imbase.log.QimLog;

/**
 * Socket发射器
 */
public abstract class SocketEmitter implements io.socket.emitter.Emitter.Listener {

    /**
     * Stays 0 when the single-argument constructor is used.
     */
    @StateCode
    private int mode = 0;
    private String eventName;


    public SocketEmitter(String eventName) {
        this.eventName = eventName;
    }

    public SocketEmitter(String eventName, @StateCode int mode) {
        this.eventName = eventName;
        this.mode = mode;
    }

    /**
     * 设置socket事件名
     *
     * @param eventName
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public void call(Object... args) {
        // With logging enabled, a dispatch exception propagates to the socket.io caller; otherwise
        // it is printed and swallowed.
        if (QimLog.isEnabled()) {
            dispatch(eventName, mode, args);
        } else {
            try {
                dispatch(eventName, mode, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分发事件
     *
     * @param eventName 事件名
     * @param mode      分发范围
     * @param args      参数
     */
    public abstract void dispatch(String eventName, @StateCode int mode, Object... args);
}
