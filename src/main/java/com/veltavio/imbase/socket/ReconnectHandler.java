/*
 * Runs reconnect attempts on the main looper as a delayed message that requeues itself. onStart,
 * onDisconnected and onReconnected start the loop, onConnected stops it, and a parsed response
 * stops it if it is running. The state shared across calls is the retrying flag, the retry count
 * and the current delay. startRetry resets the count and queues the first message only when the
 * loop is idle; otherwise it only updates the delay. When the count passes the limit, the handler
 * releases the socket and posts MSG_RETRY_EXCEEDED to the connection.
 */
package com.veltavio.imbase.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veltavio.imbase.log.QimLog;
import com.veltavio.imbase.socket2.MessageListener;
import com.veltavio.imbase.socket2.SocketReadyListener;
import com.veltavio.imbase.socket2.SocketStateListener;

import java.util.concurrent.atomic.AtomicBoolean;

import io.socket.client.Socket;

/**
 * @描述 重连机制
 *
 */
public class ReconnectHandler extends Handler
    implements SocketReadyListener, MessageListener, SocketStateListener {
    /**
     * The gap between attempts for every startWhat except 1.
     */
    private static final int RECONNECT_DELAY = 6 * 1000;
    public static final int MAX_RETRY_COUNT = 6;   //trys of reconnect.

    private final SocketClient2 connection;
    private int retryCount;
    /**
     * Read on every tick, so a startRetry call made while the loop is running changes the next
     * requeue gap without resetting the count.
     */
    private long delay;
    private static final int DEFAULT_DELAY = 6 * 1000;
    private static final int SHORT_DELAY = 3 * 1000;
    public static final int LONG_DELAY = 8 * 1000;

    /**
     * Set to true by the first startRetry and back to false by stopRetry. It stops a second start
     * from resetting the count and queuing a second chain.
     */
    private AtomicBoolean retrying;
    private static final String TAG = "ReconnectHandler";

    public ReconnectHandler(SocketClient2 connection) {
        // Bound to the main looper, so handleMessage, and with it connect and releaseSocket, runs
        // on the main thread whichever thread posts.
        super(Looper.getMainLooper());
        this.connection = connection;
        retrying = new AtomicBoolean(false);
    }

    @Override
    public void onSocketReady(Socket socket) {
    }

    @Override
    public void onStart() {
        // scheduleRetry picks the message code, and with it the delay, from whether a socket
        // exists yet.
        scheduleRetry();
    }

    @Override
    public void onConnected(Object... args) {
        stopRetry();
    }

    @Override
    public void onDisconnected(Object... args) {
        startRetry(3);
    }

    @Override
    public void onReconnected(Object... args) {
        startRetry(4);
    }

    @Override
    public void onSocketReady(Response response) {
        // Acts only while the loop is running, so a response that arrives while idle leaves the
        // handler alone.
        if (retrying.get()) {
            stopRetry();
        }
    }

    private void scheduleRetry() {
        // socket 尚未创建时用 1，否则用 3
        if (connection.getSocket() == null) {
            startRetry(1);
        } else {
            startRetry(3);
        }
    }

    private void stopRetry() {
        QimLog.infoMessage(TAG, "removeRetry: ");
        retrying.set(false);
        // A null token removes every pending message and callback of this handler, whatever its
        // what code.
        removeCallbacksAndMessages(null);
    }

    /**
     * startWhat becomes the message what and also selects the delay. For example, startRetry(1)
     * first fires after 3000 ms, and startRetry(3) or startRetry(4) after 6000 ms.
     */
    public void startRetry(final int startWhat) {
        // The class-level lock makes the check and the setting of retrying one step, so two
        // concurrent starts queue only one message.
        synchronized (ReconnectHandler.class) {
            QimLog.infoMessage(TAG, "resetRetryDelay: isStarted:" + retrying);
            if (!retrying.get()) {
                retrying.set(true);
                delay = delayFor(startWhat);
                retryCount = 0;

                // Clears anything already queued, so only one retry chain exists.
                removeCallbacksAndMessages(null);
                QimLog.infoMessage(TAG, "resetRetryDelay: start retry，delay：" + delay);

                sendEmptyMessageDelayed(startWhat, delay);
            } else {
                // Already retrying: the count and the queued message stay as they are, and the
                // queued message keeps its original what. Only the gap used for later requeues
                // changes.
                delay = delayFor(startWhat);
                QimLog.infoMessage(TAG, "resetRetryDelay: updateDelay ：" + delay);
            }
        }
    }

    private long delayFor(int startWhat) {
        long delay = RECONNECT_DELAY;
        switch (startWhat) {
            // socket 尚未创建时使用较短的间隔
            case 1: {
                delay = SHORT_DELAY;
                break;
            }
            default:
        }
        return delay;
    }

    @Override
    public void handleMessage(Message msg) {
        // The count rises before the check. With MAX_RETRY_COUNT 6, ticks 1 to 6 call connect and
        // the 7th gives up, which makes six attempts.
        retryCount++;
        QimLog.infoFormat(TAG, "reconnect: 次数|间隔时间: %s, %s", retryCount, delay);
        if (isMaxRetry()) {
            QimLog.errorMessage(TAG, "handleMessage: 超出了最大重试连接次数");
            stopRetry();
            connection.releaseSocket();
            // 通知超出最大重连次数
            connection.postMessage(SocketClient2.MSG_RETRY_EXCEEDED);
        } else {
            // Each tick calls connect and then requeues, so retries continue until stopRetry or
            // the limit is reached.
            connection.connect();
            sendEmptyMessageDelayed(msg.what, delay);
        }
    }

    private boolean isMaxRetry() {
        return retryCount > MAX_RETRY_COUNT;
    }
}
