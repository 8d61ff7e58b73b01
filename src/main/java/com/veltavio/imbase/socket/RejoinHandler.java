/*
 * Runs a repeating timer that onJoin starts and onLeave or onClose stops. Every RETRY_INTERVAL_MS
 * it posts ErrorCode.CODE_1001 to the RoomClient and requeues message 1001. Once the count passes
 * MAX_RETRY_COUNT, it stops and posts CODE_1004 instead. The handler uses the no-argument Handler
 * constructor, so its messages run on the looper of the thread that creates it.
 */
package com.veltavio.imbase.socket;

import android.os.Handler;
import android.os.Message;

import com.veltavio.imbase.annotation.ErrorCode;
import com.veltavio.imbase.client.RoomClient;
import com.veltavio.imbase.log.QimLog;
import com.veltavio.imbase.socket2.RoomListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @描述 补救机制，加入房间异常时的处理
 *
 */
public class RejoinHandler extends Handler implements RoomListener {

    private static final int RETRY_INTERVAL_MS = 5 * 1000;
    public static final int MAX_RETRY_COUNT = 6;//6 trys.
    private static final String TAG = "ReJoinHanlder";

    private AtomicBoolean running = new AtomicBoolean(false);
    private RoomClient client;
    private int retryCount;

    public RejoinHandler(RoomClient client) {
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 重新加入房间
            case 1001:
                // The count rises before the check. Ticks 1 to 6 post CODE_1001, and the 7th,
                // about 35 s after start at 5 s per tick, posts CODE_1004 and ends the loop.
                retryCount++;
                QimLog.infoFormat(TAG, "join: 次数|间隔时间: %s, %s", retryCount, RETRY_INTERVAL_MS);
                if (isMaxRetry()) {
                    QimLog.errorMessage(TAG, "handleMessage: 超出了最大重试加入房间次数");
                    stopLoop();
                    // 通知超出最大重试次数
                    client.postEvent(ErrorCode.CODE_1004);
                    // Returns without requeuing, so no further tick fires.
                    return;
                }
                client.postEvent(ErrorCode.CODE_1001);
                sendEmptyMessageDelayed(1001, RETRY_INTERVAL_MS);
                break;
            default:
                break;
        }
    }

    public void startLoop() {
        QimLog.infoMessage(TAG, "startLoop: ");
        // A second start while running leaves the count and the pending message alone.
        if (!running.get()) {
            retryCount = 0;
            running.set(true);
            sendEmptyMessageDelayed(1001, RETRY_INTERVAL_MS);
        }
    }

    public void stopLoop() {
        if (running.get()) {
            QimLog.infoMessage(TAG, "stopLoop: ");
            running.set(false);

            // Drops the pending tick, so the loop ends at once.
            removeCallbacksAndMessages(null);
        }
    }

    private boolean isMaxRetry() {
        return retryCount > MAX_RETRY_COUNT;
    }

    @Override
    public void onJoin(String event) {
        startLoop();
    }

    @Override
    public void onLeave(String event) {
        stopLoop();
    }

    @Override
    public void onClose(String event) {
        stopLoop();
    }
}
