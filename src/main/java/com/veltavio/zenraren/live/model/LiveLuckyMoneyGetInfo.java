/*
 * Holds the outcome of a lucky money draw, the remaining count, and the end and sender content
 * that also appear in LiveLuckyMoneyRoomInfo. The class has no post-parse step, so values, mostly
 * strings, stay exactly as parsed.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.live.LiveBananaSenderItemInfo;
import com.veltavio.zenraren.common.event.live.LiveBananaEndInfo;

import java.util.List;

public class LiveLuckyMoneyGetInfo {
    /**
     * Stays a string; no helper here maps the codes, so callers compare against "1", "2" or "3"
     * themselves.
     */
    private String status; // 抽奖状态1 开奖成功，2 开奖失败，3 中止
    private String award;
    private String tips;
    /**
     * An int, so an absent left_num reads as 0, the same value as nothing left.
     */
    @SerializedName("left_num")
    private int leftNum;
    @SerializedName("lottery_end_notice")
    private String lotteryEndNotice; // 领完X个香蕉/口红，摩托车抽奖正式开始
    /**
     * Same key and type as the end content in LiveLuckyMoneyRoomInfo.
     */
    @SerializedName("end_content")
    private LiveBananaEndInfo endContent;
    /**
     * Same key and element type as the sender list in LiveLuckyMoneyRoomInfo; it stays null when
     * the key is absent.
     */
    @SerializedName("send_content")
    private List<LiveBananaSenderItemInfo> sendContent;
    /**
     * Kept as an unparsed string; no date conversion happens here.
     */
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("send_name")
    private String sendName; // 主播昵称

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    public String getLotteryEndNotice() {
        return lotteryEndNotice;
    }

    public void setLotteryEndNotice(String lotteryEndNotice) {
        this.lotteryEndNotice = lotteryEndNotice;
    }

    public LiveBananaEndInfo getEndContent() {
        return endContent;
    }

    public void setEndContent(LiveBananaEndInfo endContent) {
        this.endContent = endContent;
    }

    public List<LiveBananaSenderItemInfo> getSendContent() {
        return sendContent;
    }

    public void setSendContent(List<LiveBananaSenderItemInfo> sendContent) {
        this.sendContent = sendContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }
}
