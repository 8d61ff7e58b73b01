/*
 * Daily stay-time counter for the live room, built on LiveTaskCacheBean: each update adds one
 * fixed interval, and the total is cached per account and day under the duration key.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.utils.Loger;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTaskDurationBean extends LiveTaskCacheBean {

    private static final String TAG = "LiveTaskDurationBean";
    public static final int INTERVAL = 60;//直播间停留时长轮询间隔,单位秒
    public static final int INTERVAL_MILLIS = INTERVAL * 1000;//直播间停留时长轮询间隔,单位毫秒

    private static final String DURATION = "duration";
    private long duration;//直播间停留时长 轮询时长叠加

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onUpdate() {
        // Time is counted only through the number of update calls, not measured: five calls give
        // 300 seconds.
        duration += INTERVAL;
        Loger.i(TAG, "onUpdate: duration:" + duration);
    }


    @Override
    protected void onSave(JSONObject jsonObject) throws JSONException {

        jsonObject.put(DURATION, duration);
    }

    @Override
    protected void onRead(JSONObject jsonObject) throws JSONException {
        // optLong yields 0 when the key is absent.
        duration = jsonObject.optLong(DURATION);
        Loger.i(TAG, "onRead: duration:" + duration);
    }

    @Override
    protected void reset() {
        duration = 0;
    }
}
