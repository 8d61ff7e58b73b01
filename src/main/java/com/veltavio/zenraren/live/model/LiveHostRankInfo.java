/*
 * One host ranking row, with every value stored as a string. Most getters return the raw value.
 * getReceiveGift falls back to "0", and isMine derives a boolean from the is_host flag. doExtra
 * rewrites a non-empty avatar in place against the CDN avatar domain.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

public class LiveHostRankInfo implements IDoExtra {
    private String avatar;//用户头像 str 否
    private String nickname;//用户昵称 str 否
    private String follows;//收到的关注数 int 否
    @SerializedName("receive_gift")
    private String receiveGift;//收到的礼物 str 否
    @SerializedName("diff_value")
    private String difGift;//与上一名的差距 str 否
    private String position;//在家族中所在职位 str 否
    @SerializedName("is_host")
    private String isHost;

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

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getReceiveGift() {
        // A null or empty value becomes "0", so display code never gets null here. Any other text,
        // even non-numeric text, is returned unchanged.
        return StringUtils.isEmpty(receiveGift) ? "0" : receiveGift;
    }

    public String getDifGift() {
        return difGift;
    }

    public void setDifGift(String difGift) {
        this.difGift = difGift;
    }

    public void setReceiveGift(String receiveGift) {
        this.receiveGift = receiveGift;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isMine() {
        // True only when is_host is exactly "1"; null, empty or any other value gives false.
        return !StringUtils.isEmpty(isHost) && isHost.equals("1");
    }

    @Override
    public void doExtra(IResponseInfo extralInfo) {
        // Null or empty avatars are left alone; any other avatar is replaced in place by the
        // resolved one.
        if (StringUtils.isNotEmpty(avatar)) {
            avatar = ImageUrlUtils.resolveUrl(avatar, CdnConfigHelper.getInstance().getAvatarDomain());
        }
    }
}
