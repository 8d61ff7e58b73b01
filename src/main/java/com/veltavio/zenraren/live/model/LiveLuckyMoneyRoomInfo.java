/*
 * Holds a room's lucky money state: a countdown, the number left, the total, the creation time,
 * the end notice, and the end and sender content shared with LiveLuckyMoneyGetInfo. Numbers are
 * ints and the rest stays as parsed, since the class has no post-parse hook.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.live.LiveBananaSenderItemInfo;
import com.veltavio.zenraren.common.event.live.LiveBananaEndInfo;

import java.util.List;

public class LiveLuckyMoneyRoomInfo {
    /**
     * The countdown key maps to countDown; a missing key leaves the value at 0.
     */
    @SerializedName("countdown")
    private int countDown;
    @SerializedName("left_num")
    private int leftNum;
    /**
     * Kept as a raw string; no time parsing happens here.
     */
    @SerializedName("create_time")
    private String createTime; // 创建时间
    @SerializedName("lottery_end_notice")
    private String lotteryEndNotice; // 领完X个香蕉/口红，摩托车抽奖正式开始
    @SerializedName("send_content")
    private List<LiveBananaSenderItemInfo> sendContent;
    @SerializedName("end_content")
    private LiveBananaEndInfo endContent;
    /**
     * Parsed straight into an int, so a non-numeric JSON value makes Gson fail the parse instead
     * of defaulting to 0.
     */
    @SerializedName("total_gift_num")
    private int totalGiftNum;

    public int getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLotteryEndNotice() {
        return lotteryEndNotice;
    }

    public void setLotteryEndNotice(String lotteryEndNotice) {
        this.lotteryEndNotice = lotteryEndNotice;
    }

    public List<LiveBananaSenderItemInfo> getSendContent() {
        return sendContent;
    }

    public void setSendContent(List<LiveBananaSenderItemInfo> sendContent) {
        this.sendContent = sendContent;
    }

    public LiveBananaEndInfo getEndContent() {
        return endContent;
    }

    public void setEndContent(LiveBananaEndInfo endContent) {
        this.endContent = endContent;
    }

    public int getTotalGiftNum() {
        return totalGiftNum;
    }

    public void setTotalGiftNum(int totalGiftNum) {
        this.totalGiftNum = totalGiftNum;
    }
}
