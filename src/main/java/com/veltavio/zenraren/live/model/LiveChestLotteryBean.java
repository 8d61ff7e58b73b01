/*
 * Holds one draw response decoded from JSON: two flags, a remaining count from left_num and two
 * texts, with plain accessors only.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** The result of a pirate chest draw. */
public class LiveChestLotteryBean {

    /**
     * finished and award are independent flags, and each defaults to false when its key is absent.
     */
    private boolean finished;
    private boolean award;
    /**
     * leftNum is an int, so a missing left_num reads as 0 and cannot be told apart from a true
     * zero.
     */
    @SerializedName("left_num")
    private int leftNum;
    @SerializedName("msg_content")
    private String msgContent;
    private String tips;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isAward() {
        return award;
    }

    public void setAward(boolean award) {
        this.award = award;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}
