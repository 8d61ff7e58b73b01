/*
 * Describes one lucky money offer from a host. After parsing, it replaces the gift icon with the
 * result of ImageUrlUtils.resolveUrl, using the CDN image domain. The countdown is an int, while
 * the send count stays a string.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

public class LiveLuckyMoneyItemInfo implements IDoExtra {
    private String title;
    @SerializedName("host_uuid")
    private String hostUuid;
    /**
     * The JSON key is the lowercase countdown while the field is countDown; an absent key leaves
     * the value at 0.
     */
    @SerializedName("countdown")
    private int countDown;
    @SerializedName("host_nickname")
    private String hostNickName; // 主播昵称
    @SerializedName("gift_icon")
    private String giftIcon; // icon
    /**
     * Stored as a string and not parsed into a number, so "10" and "010" stay distinct.
     */
    @SerializedName("send_num")
    private String sendNum; // 发放数量

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public String getHostNickName() {
        return hostNickName;
    }

    public void setHostNickName(String hostNickName) {
        this.hostNickName = hostNickName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getSendNum() {
        return sendNum;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    @Override
    public void doExtra(IResponseInfo extralInfo) {
        // This class uses the blankj StringUtils rather than the okhttp one; in both cases null
        // and empty icons are left unchanged.
        if (!StringUtils.isEmpty(giftIcon)) {
            // Goes through the setter rather than assigning the field, so any logic later added to
            // setGiftIcon also applies here.
            setGiftIcon(ImageUrlUtils.resolveUrl(giftIcon, CdnConfigHelper.getInstance().getImageDomain()));
        }
    }
}
