package com.veltavio.zenraren.call.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One call in the history: the other user, direction (in/out), status, type, talk time (s) and cost.
 */
public class CallHistoryInfo implements Serializable {
    private String account_uuid;
    private String avatar;
    private String nickname;
    private String sex_type;
    private String call_type;
    private String status;
    @SerializedName("call_in_out")
    private String callInOut;
    private int talk_time;
    private String cost;
    @SerializedName("call_uuid")
    private String channelUuid;
    private long create_time;
    private String price;

    public String getAccount_uuid() {
        return account_uuid;
    }

    public void setAccount_uuid(String account_uuid) {
        this.account_uuid = account_uuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex_type() {
        return sex_type;
    }

    public void setSex_type(String sex_type) {
        this.sex_type = sex_type;
    }

    public String getCall_type() {
        return call_type;
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCallInOut() {
        return callInOut;
    }

    public void setCallInOut(String callInOut) {
        this.callInOut = callInOut;
    }

    public int getTalk_time() {
        return talk_time;
    }

    public void setTalk_time(int talk_time) {
        this.talk_time = talk_time;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getChannelUuid() {
        return channelUuid;
    }

    public void setChannelUuid(String channelUuid) {
        this.channelUuid = channelUuid;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private int review_star;

    public int getReview_star() {
        return review_star;
    }

    public void setReview_star(int review_star) {
        this.review_star = review_star;
    }
}
