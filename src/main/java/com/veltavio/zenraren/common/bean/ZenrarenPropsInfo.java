/*
 * Holds the URLs of agreement and explanation pages as parsed by Gson. The pages cover the guild
 * agreement, balance, chat, gift and call income, avatar notes, the live agreement, the user
 * agreement and usage rules. Field names differ from the JSON keys, so each annotation decides
 * which key fills its field. Renaming a field keeps what is read, but editing an annotation
 * changes it. Values are stored as given with no URL checks, and any missing key leaves its field
 * null, so every getter here can return null.
 */
package com.veltavio.zenraren.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 配陪协议
 */
public class ZenrarenPropsInfo {
    // 公会协议 URL
    @SerializedName("gonghui_desc")
    private String gongHuiUrl;
    // 全部金额说明 URL
    @SerializedName("balance_desc")
    private String balanceSumTaquCommonUrl;
    // 聊天收益说明 URL
    @SerializedName("chat_desc")
    private String chatIncomeUrl;
    // 礼物收益说明
    @SerializedName("gift_desc")
    private String giftIncomeUrl;
    // 头像说明
    @SerializedName("info_desc")
    private String userAavatarUrl;
    // 直播协议
    @SerializedName("live_proto")
    private String liveAgreementUrl;
    // 趣call收益说明
    @SerializedName("quchat_desc")
    private String quCallIncomeUrl;
    // 趣Call协议
    @SerializedName("quchat_proto")
    private String quCallAgreementUrl;
    // 用户协议
    @SerializedName("user_proto")
    private String userInfoUrl;
    // 使用规范协议
    @SerializedName("chathost_proto")
    private String qucallStandardUrl;

    public String getGongHuiUrl() {
        return gongHuiUrl;
    }

    public void setGongHuiUrl(String gongHuiUrl) {
        this.gongHuiUrl = gongHuiUrl;
    }

    public String getBalanceSumTaquCommonUrl() {
        return balanceSumTaquCommonUrl;
    }

    public void setBalanceSumTaquCommonUrl(String balanceSumTaquCommonUrl) {
        this.balanceSumTaquCommonUrl = balanceSumTaquCommonUrl;
    }

    public String getChatIncomeUrl() {
        return chatIncomeUrl;
    }

    public void setChatIncomeUrl(String chatIncomeUrl) {
        this.chatIncomeUrl = chatIncomeUrl;
    }

    public String getGiftIncomeUrl() {
        return giftIncomeUrl;
    }

    public void setGiftIncomeUrl(String giftIncomeUrl) {
        this.giftIncomeUrl = giftIncomeUrl;
    }

    public String getUserAavatarUrl() {
        return userAavatarUrl;
    }

    public void setUserAavatarUrl(String userAavatarUrl) {
        this.userAavatarUrl = userAavatarUrl;
    }

    public String getLiveAgreementUrl() {
        return liveAgreementUrl;
    }

    public void setLiveAgreementUrl(String liveAgreementUrl) {
        this.liveAgreementUrl = liveAgreementUrl;
    }

    public String getQuCallIncomeUrl() {
        return quCallIncomeUrl;
    }

    public void setQuCallIncomeUrl(String quCallIncomeUrl) {
        this.quCallIncomeUrl = quCallIncomeUrl;
    }

    public String getQuCallAgreementUrl() {
        return quCallAgreementUrl;
    }

    public void setQuCallAgreementUrl(String quCallAgreementUrl) {
        this.quCallAgreementUrl = quCallAgreementUrl;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public void setUserInfoUrl(String userInfoUrl) {
        this.userInfoUrl = userInfoUrl;
    }

    public String getQucallStandardUrl() {
        return qucallStandardUrl;
    }

    public void setQucallStandardUrl(String qucallStandardUrl) {
        this.qucallStandardUrl = qucallStandardUrl;
    }
}
