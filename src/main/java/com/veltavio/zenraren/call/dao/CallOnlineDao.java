package com.veltavio.zenraren.call.dao;

import android.os.Handler;
import android.os.Looper;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.event.call.EventCallHostStatus;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.EventBusUtils;

/**
 * Keeps an online host reachable while the app is in the background: tells the server every
 * half minute that the host is still there. When the server has taken the host offline, the
 * beat stops.
 */
public class CallOnlineDao {
    public static final String KEEP_ONLINE = "keepCallOnline";
    public static final long PERIOD_MS = 30 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            OkHttpUtils.post(CallApi.url(KEEP_ONLINE))
                    .params("ticket_id", AccountHelper.getInstance().getTicketId())
                    .execute(new SimpleCallback<Object>() {
                        @Override
                        public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                            if ("is_offline".equals(responseInfo.getResponseStatus())) {
                                stop();
                                EventBusUtils.getDefault().post(new EventCallHostStatus());
                            }
                        }
                    });
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.post(beat);
    }

    /** Whether the beat still runs (it stops when the server has taken the host offline). */
    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(beat);
    }
}
