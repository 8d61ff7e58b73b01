/*
 * Describes one user applying to become a guest in a call room: account uuid, apply time, avatar,
 * nickname, sex type and a mute flag kept as a string. equals and hashCode use accountUuid alone,
 * so a repeated application by the same account matches the existing entry in collections. doExtra
 * resolves the avatar against the image CDN base.
 */
package com.veltavio.zenraren.call.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

/**
 * 通话房间申请嘉宾人员信息
 */
public class RoomApplyMicUserInfo implements IDoExtra {

    @SerializedName("account_uuid")
    private String accountUuid;
    @SerializedName("apply_time")
    private String applyTime;
    private String avatar;
    private String nickname;
    @SerializedName("sex_type")
    private String sexType;
    /**
     * is_mute stays a raw string. Unlike RedPacketStat's flags, no boolean helper is offered, so
     * callers compare the text themselves.
     */
    @SerializedName("is_mute")
    private String isMute;

    public String getIsMute() {
        return isMute;
    }

    public void setIsMute(String isMute) {
        this.isMute = isMute;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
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

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoomApplyMicUserInfo that = (RoomApplyMicUserInfo) o;

        // Apply time, nickname, avatar and mute state are ignored, so the same account with a
        // newer apply time still equals the older entry. Two null uuids are equal.
        return accountUuid != null ? accountUuid.equals(that.accountUuid) : that.accountUuid == null;

    }

    @Override
    public int hashCode() {
        // Uses accountUuid only, matching equals; a null uuid gives 0.
        return accountUuid != null ? accountUuid.hashCode() : 0;
    }

    @Override
    public void doExtra(IResponseInfo info) {
        // Assigns the field directly rather than through setAvatar. The effect is the same, since
        // the setter only stores the value.
        avatar = ImageUrlUtils.resolveImageUrl(getAvatar(), CdnConfigHelper.getInstance().getImageUrl());
    }
}
