/*
 * Holds the live summary values exactly as the JSON strings carry them; no field is parsed or
 * rewritten.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

public class LiveSummaryBean {

    @SerializedName("total_amount")
    private String tqBeanCount;//唯爱币总数
    @SerializedName("live_time")
    private String duration;//直播时间
    @SerializedName("onlines_num")
    private String watchCount;//观看人数

    public String getTqBeanCount() {
        return tqBeanCount;
    }

    public void setTqBeanCount(String tqBeanCount) {
        this.tqBeanCount = tqBeanCount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }
}
