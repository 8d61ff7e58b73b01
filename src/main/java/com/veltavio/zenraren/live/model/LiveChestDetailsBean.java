/*
 * Pairs one sender entry with a list of lottery winners, both LiveBananaSenderItemInfo. Its
 * doExtra step expands only the sender's avatar with the avatar host, and it skips the step when
 * sendInfo is null. Winner avatars in accountLottery stay as received.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.live.LiveBananaSenderItemInfo;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

public class LiveChestDetailsBean  implements IDoExtra {

    @SerializedName("send_info")
    private LiveBananaSenderItemInfo sendInfo;

    @SerializedName("account_lottery")
    private List<LiveBananaSenderItemInfo> accountLottery;

    public List<LiveBananaSenderItemInfo> getAccountLottery() {
        return accountLottery;
    }

    public void setAccountLottery(List<LiveBananaSenderItemInfo> accountLottery) {
        this.accountLottery = accountLottery;
    }

    public LiveBananaSenderItemInfo getSendInfo() {
        return sendInfo;
    }

    public void setSendInfo(LiveBananaSenderItemInfo sendInfo) {
        this.sendInfo = sendInfo;
    }

    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        if (sendInfo != null) {
            sendInfo.setAvatar(ImageUrlUtils.getFullUrl(sendInfo.getAvatar(), CdnConfigHelper.getInstance().getAvatarHost()));
        }
    }
}
