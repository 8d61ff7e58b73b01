/*
 * Carries one room participant's profile as Gson maps it from JSON. @SerializedName picks the JSON
 * key where it differs from the field name, and most values are kept as strings, counts and flags
 * included. Besides plain getters and setters, doExtra rewrites three fields in place. It replaces
 * identityIconList with a one-element list derived from sexType, and turns avatar and iconLevel
 * into full URLs against the CDN hosts from CdnConfigHelper. doExtra ignores its IResponseInfo
 * argument, and until it runs those three fields hold whatever the JSON gave.
 */
package com.veltavio.zenraren.call.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;
import com.veltavio.zenraren.common.utils.SexUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomUserInfo implements IDoExtra, Serializable {
    @SerializedName("uuid")
    private String accountUuid;
    private String avatar;
    private String nickname;
    private String age;
    private List<Integer> identityIconList;
    @SerializedName("sex_type")
    private String sexType;
    @SerializedName("popularity_score")
    private String popularity = "0";
    @SerializedName("fans_num")
    private String fans;
    @SerializedName("constellation")
    private String constellation;
    @SerializedName("followed")
    private String follow;
    @SerializedName("is_block")
    private String forbid;
    /**
     * There is no annotation here or on wealth_level, so the snake_case field name itself is the
     * JSON key, and renaming the field changes what gets parsed.
     */
    private String zenraren_level;
    private String wealth_level;
    @SerializedName("is_meeting")
    private String isMeetingMic; // 是否为见面麦
    @SerializedName("baseaddr")
    private String baseAddr;
    @SerializedName("icon_level")
    private String iconLevel; // 用户等级icon
    /**
     * Not annotated, so Gson would read it from a JSON key named isRoomOwner; otherwise it stays
     * false until setRoomOwner is called.
     */
    private boolean isRoomOwner;

    public String getZenraren_level() {
        return zenraren_level;
    }

    public void setZenraren_level(String zenraren_level) {
        this.zenraren_level = zenraren_level;
    }

    public String getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(String wealth_level) {
        this.wealth_level = wealth_level;
    }

    public String getIsMeetingMic() {
        return isMeetingMic;
    }

    public void setIsMeetingMic(String isMeetingMic) {
        this.isMeetingMic = isMeetingMic;
    }

    public String getBaseAddr() {
        return baseAddr;
    }

    public void setBaseAddr(String baseAddr) {
        this.baseAddr = baseAddr;
    }

    public String getIconLevel() {
        return iconLevel;
    }

    public void setIconLevel(String iconLevel) {
        this.iconLevel = iconLevel;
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public List<Integer> getIdentityIconList() {
        return identityIconList;
    }

    public void setIdentityIconList(List<Integer> identityIconList) {
        this.identityIconList = identityIconList;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getForbid() {
        return forbid;
    }

    public void setForbid(String forbid) {
        this.forbid = forbid;
    }

    public boolean isRoomOwner() {
        return isRoomOwner;
    }

    public void setRoomOwner(boolean roomOwner) {
        isRoomOwner = roomOwner;
    }

    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        // A fresh list replaces anything parsed into identityIconList, so icons sent in the JSON
        // are dropped. The list is attached before the add, and the add still shows because the
        // field holds the same reference.
        List<Integer> ids = new ArrayList<>();
        setIdentityIconList(ids);
        // The list ends with exactly one entry: what SexUtils.parseInt returns for sexType, with 0
        // passed as the fallback argument.
        ids.add(SexUtils.parseInt(getSexType(), 0));

        // ImageUrlUtils.completeUrl takes the path first and the host second, the reverse of
        // completeUrlWithHost in VideoIntroInfo. avatar uses the avatar host and iconLevel the
        // separate icon host.
        avatar = ImageUrlUtils.completeUrl(avatar, CdnConfigHelper.getInstance().getAvatarHost());
        iconLevel = ImageUrlUtils.completeUrl(iconLevel, CdnConfigHelper.getInstance().getIconHost());
    }
}
