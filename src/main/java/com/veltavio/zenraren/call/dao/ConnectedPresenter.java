/*
 * Keeps a mic-seat heartbeat running on the main thread's handler between connect and disconnect.
 * The first beat goes out at once, then one every HEARTBEAT_MS, whatever the server answers. A
 * not_on_mic failure while still connected asks the callback to leave the mic.
 */
package com.veltavio.zenraren.call.dao;

import android.os.Handler;
import android.os.Looper;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.helper.AccountHelper;

/**
 * Keeps this user's mic seat alive while on it: a heartbeat to the server every few seconds. When
 * the server no longer holds the seat (taken off, room closed), the room is told to leave the mic.
 */
public class ConnectedPresenter {
    public static final String MIC_HEARTBEAT = "micHeartbeat";
    public static final long HEARTBEAT_MS = 15 * 1000L;

    public interface Callback {
        void onLeaveMicRequired(boolean required);
    }

    private final String roomId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private boolean connected;

    /**
     * Reschedules itself without waiting for the answer, so beats stay HEARTBEAT_MS apart even
     * when requests are slow.
     */
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            if (!connected) {
                return;
            }
            OkHttpUtils.post(CallApi.url(MIC_HEARTBEAT))
                    .params("ticket_id", AccountHelper.getInstance().getTicketId())
                    .params("chat_uuid", roomId == null ? "" : roomId)
                    .execute(new SimpleCallback<Object>() {
                        @Override
                        public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                            // connected is checked again because the answer can arrive after
                            // disconnect; other failure statuses are ignored.
                            if (connected && "not_on_mic".equals(responseInfo.getResponseStatus()) && callback != null) {
                                callback.onLeaveMicRequired(true);
                            }
                        }
                    });
            handler.postDelayed(this, HEARTBEAT_MS);
        }
    };

    public ConnectedPresenter(String roomId) {
        this.roomId = roomId;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void connect() {
        // Returning here keeps a second connect from starting a second beat loop.
        if (connected) {
            return;
        }
        connected = true;
        handler.post(heartbeat);
    }

    public void disconnect() {
        // Clearing the flag also stops a beat already in flight from reaching the callback.
        connected = false;
        handler.removeCallbacks(heartbeat);
    }
}
