/*
 * Callback for incoming live text messages, either plain or carrying an atCount.
 */
package com.veltavio.peipeipro.live.view;

import com.veltavio.peipeipro.live.im.bean.LiveMsgTextBean;

public interface LiveMsgCallback {

    void onMessage(LiveMsgTextBean message);

    void onMessageAt(LiveMsgTextBean message, long atCount);

}
