/*
 * Counts shares through LiveTaskCacheBean: each update raises both a daily count and a running
 * maximum, but a date change resets only the daily one.
 */
package com.veltavio.zenraren.live.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTaskShareCountBean extends LiveTaskCacheBean {

    private static final String TAG = "LiveTaskShareCountBean";
    /**
     * These key strings must stay the same in onSave and onRead, or cached counts read back as 0
     * through optInt.
     */
    private static final String TODAY_COUNT = "today_Count";
    private static final String MAX_COUNT = "max_Count";

    private int dailyCount;
    private int maxCount;

    public int getDailyCount() {
        return dailyCount;
    }

    public void setDailyCount(int dailyCount) {
        this.dailyCount = dailyCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onUpdate() {
        dailyCount++;
        maxCount++;
    }

    @Override
    protected void onSave(JSONObject jsonObject) throws JSONException {
        jsonObject.put(TODAY_COUNT, dailyCount);
        jsonObject.put(MAX_COUNT, maxCount);
    }

    @Override
    protected void reset() {
        // maxCount is left as is, so after three shares one day and one the next, the fields hold
        // dailyCount 0 and maxCount 4.
        dailyCount = 0;
    }

    @Override
    protected void onRead(JSONObject jsonObject) throws JSONException {
        dailyCount = jsonObject.optInt(TODAY_COUNT);
        maxCount = jsonObject.optInt(MAX_COUNT);
    }
}
