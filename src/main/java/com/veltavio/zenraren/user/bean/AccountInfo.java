/*
 * Account record parsed from a response, with plain getters and setters. @SerializedName maps the
 * snake-case keys to the fields. doExtra, from the okhttp library's IDoExtra interface, rewrites
 * the stored avatar into a full URL. It does this with the image host from CdnConfigHelper, so
 * after the call getAvatar returns that converted value instead of the raw one.
 */
package com.veltavio.zenraren.user.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

public class AccountInfo implements IDoExtra {
    @SerializedName("account_uuid")
    private String accountUuid;
    @SerializedName("avatar")
    private String avatar;
    private String baseAddr;
    @SerializedName("is_check_mobile")
    private String isCheckMobile;
    /**
     * mobile has a getter but no setter, so only deserialization fills it.
     */
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("zhima_certification")
    private String zhimaCertification;
    /**
     * zenraren_level is kept as a String, like every other field here.
     */
    @SerializedName("zenraren_level")
    private String zenrarenLevel;
    @SerializedName("sex_type")
    private String sexType;
    /**
     * The ticket id is stored and returned as received.
     */
    @SerializedName("ticket_id")
    private String ticketId;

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

    public String getBaseAddr() {
        return baseAddr;
    }

    public void setBaseAddr(String baseAddr) {
        this.baseAddr = baseAddr;
    }

    public String getIsCheckMobile() {
        return isCheckMobile;
    }

    public void setIsCheckMobile(String isCheckMobile) {
        this.isCheckMobile = isCheckMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getZenrarenLevel() {
        return zenrarenLevel;
    }

    public void setZenrarenLevel(String zenrarenLevel) {
        this.zenrarenLevel = zenrarenLevel;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getZhimaCertification() {
        return zhimaCertification;
    }

    public void setZhimaCertification(String zhimaCertification) {
        this.zhimaCertification = zhimaCertification;
    }

    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        // Overwrites avatar in place. Call it once per parsed object: a second call would feed the
        // already converted URL back into toFullAvatarUrl. The host is read from CdnConfigHelper
        // at the moment of the call.
        avatar = ImageUrlUtils.toFullAvatarUrl(avatar, CdnConfigHelper.getInstance().getImageHost());
    }
}
