/*
 * On each start, resets the IM reconnect counter and connects if not connected, records a launch
 * event, then posts a task on the main looper that runs 4000 ms later and initializes analytics
 * and uploads pending data when the network is available. The handler is created once and reused
 * across starts; onDestroy clears its queue so a pending sync does not run after the service is
 * destroyed. Binding is not supported, so onBind returns null.
 */
package com.veltavio.zenraren.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.evterix.lib.okhttp.utils.Loger;

import com.veltavio.zenraren.common.helper.AnalyticsHelper;
import com.veltavio.zenraren.common.utils.EventTracker;
import com.veltavio.zenraren.common.utils.NetworkUtils;
import com.veltavio.zenraren.imchat.core.BlacklistCache;

/**
 * 启动时处理连接和同步的Service
 *
 */
public class TaquService extends Service{

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        Loger.d("onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Loger.d("onStartCommand");
        connectImIfNeeded();
        EventTracker.trackLaunch();
        scheduleDelayedSync();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 连接IM
     */
    private void connectImIfNeeded() {
        // The counter is reset before connecting so that each start begins retries from zero.
        BlacklistCache.connectRetryCount = 0;
        if (!BlacklistCache.isConnected()) {
            BlacklistCache.connect();
        }
    }

    /**
     * 网络可用时延迟同步数据
     */
    private void scheduleDelayedSync() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The Thread is only used as a Runnable; run executes on the main thread, not a new
        // thread.
        handler.postDelayed(new Thread() {
            @Override
            public void run() {
                try {
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        AnalyticsHelper.init();
                        AnalyticsHelper.uploadPending();
                    }
                } catch (Exception e) {
                    // Any failure during init or upload is printed and swallowed.
                    e.printStackTrace();
                }
            }
        }, 4000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Loger.d("onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        Loger.d("onDestroy");
        if (handler != null) {
            // Passing null removes every pending callback and message, including all delayed
            // syncs.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
