/*
 * Holds banana-event statistics as strings (entry count, lottery count, super gift count and a top
 * value), plus two sender lists of LiveBananaSenderItemInfo. Its doExtra step rewrites avatars to
 * full addresses with the avatar host. Only sendContent is processed; accountLotteryContent keeps
 * its avatars exactly as received.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.live.LiveBananaSenderItemInfo;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

public class LiveBananaDetailsInfo implements IDoExtra {

    @SerializedName("into_num")
    private String intoNum;
    @SerializedName(value = "lottery_count")
    private String lotteryCount;
    @SerializedName("super_gift_num")
    private String superGiftNum;
    @SerializedName(value = "most_tqbean")
    private String mostTqbean;

    @SerializedName("send_content")
    private List<LiveBananaSenderItemInfo> sendContent;
    @SerializedName("account_lottery_content")
    private List<LiveBananaSenderItemInfo> accountLotteryContent;


    public List<LiveBananaSenderItemInfo> getAccountLotteryContent() {
        return accountLotteryContent;
    }

    public void setAccountLotteryContent(List<LiveBananaSenderItemInfo> accountLotteryContent) {
        this.accountLotteryContent = accountLotteryContent;
    }

    public List<LiveBananaSenderItemInfo> getSendContent() {
        return sendContent;
    }

    public void setSendContent(List<LiveBananaSenderItemInfo> sendContent) {
        this.sendContent = sendContent;
    }

    public String getSuperGiftNum() {
        return superGiftNum;
    }

    public void setSuperGiftNum(String superGiftNum) {
        this.superGiftNum = superGiftNum;
    }

    public String getIntoNum() {
        return intoNum;
    }

    public void setIntoNum(String intoNum) {
        this.intoNum = intoNum;
    }

    public String getLotteryCount() {
        return lotteryCount;
    }

    public void setLotteryCount(String lotteryCount) {
        this.lotteryCount = lotteryCount;
    }

    public String getMostTqbean() {
        return mostTqbean;
    }

    public void setMostTqbean(String mostTqbean) {
        this.mostTqbean = mostTqbean;
    }

    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        if (sendContent != null) {
            for (int i = 0; i < sendContent.size(); i++) {
                LiveBananaSenderItemInfo info = sendContent.get(i);
                info.setAvatar(ImageUrlUtils.getFullUrl(info.getAvatar(), CdnConfigHelper.getInstance().getAvatarHost()));
            }
        }
    }
}
