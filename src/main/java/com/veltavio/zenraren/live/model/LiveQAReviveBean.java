/*
 * Carries quiz revive-card state: a missed-question flag, the card count and an in-room flag. Each
 * is kept as the raw string, with boolean helpers alongside.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>问答复活卡相关信息</p>
 */

public class LiveQAReviveBean {

    /**
     * <p>是否已遗漏问题</p>
     */
    @SerializedName("is_miss")
    private String isMiss;

    /**
     * <p>复活卡数量</p>
     */
    private String num;

    /**
     * <p>是否在直播间</p>
     */
    @SerializedName("is_live")
    private String isLive;

    /**
     * <p>是否已遗漏问题</p>
     */
    public String getIsMiss() {
        return isMiss;
    }

    public void setIsMiss(String isMiss) {
        this.isMiss = isMiss;
    }

    /**
     * True only for exactly "1". Null, empty or any other value reads as false.
     */
    public boolean isMiss(){
        return "1".equals(isMiss);
    }

    /**
     * <p>复活卡数量</p>
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * <p>是否在直播间</p>
     */
    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    /**
     * Uses the same "1"-only test as isMiss, so a null field gives false.
     */
    public boolean isLive(){
        return "1".equals(isLive);
    }
}
