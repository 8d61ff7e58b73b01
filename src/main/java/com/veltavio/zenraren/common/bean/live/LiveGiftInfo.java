/*
 * Describes one gift as read from JSON, with snake_case keys mapped by annotations. String codes
 * become booleans through small checks: isGif needs exactly 1, giftType selects ad, VIP or coin
 * gifts, and a non-empty aiyaId marks an aiya effect.
 */
package com.veltavio.zenraren.common.bean.live;

import cn.evterix.lib.okhttp.utils.StringUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description:  礼物
 */
public class LiveGiftInfo implements Serializable {
    private String gid;
    private String title;
    private String introduction;
    private String price;
    @SerializedName("gift_level")
    private String giftLevel;
    @SerializedName("gift_url")
    private String giftUrl;
    /**
     * Kept as a raw String; only isGif interprets it, and its setter is named setIsGif.
     */
    @SerializedName("is_gif")
    private String isGif;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("gift_type")
    private String giftType;// 礼物特殊类型：1 普通礼物（钻石购买的）2 广告礼物（点击广告获得的）3 VIP礼物（从VIP白名单中查找） 4 疯狂礼物（从VIP白名单中查找） 5 金币礼物（金币购买获得的）
    @SerializedName("unlock_level")
    private int unlockLevel;//解锁等级

    @SerializedName("faceu_id")
    private String faceUId;//faceu的id
    @SerializedName("bb_effect_id")
    private String aiyaId;//aiya的Id

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGiftLevel() {
        return giftLevel;
    }

    public void setGiftLevel(String giftLevel) {
        this.giftLevel = giftLevel;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    /**
     * True only for the exact string 1; null, 0 or any other text gives false.
     */
    public boolean isGif() {
        return "1".equals(isGif);
    }

    public void setIsGif(String isGif) {
        this.isGif = isGif;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    public String getFaceUId() {
        return faceUId;
    }

    public void setFaceUId(String faceUId) {
        this.faceUId = faceUId;
    }

    /**
     * Type 2 or 4 counts as an ad gift, and type 4 also satisfies isVipGift, so a type-4 gift is
     * both. Example: giftType 4 gives isAdGift true, isVipGift true, isTqcoinGift false.
     */
    public boolean isAdGift() {
        return "2".equals(getGiftType()) || "4".equals(getGiftType());
    }

    /**
     * Type 3 or 4; a null giftType makes all three type checks false because equals is called on
     * the literal.
     */
    public boolean isVipGift() {
        return "3".equals(getGiftType()) || "4".equals(getGiftType());
    }

    /**
     * Only type 5, the coin-bought gift in the giftType comment.
     */
    public boolean isTqcoinGift() {
        return "5".equals(getGiftType());
    }

    public String getAiyaId() {
        return aiyaId;
    }

    public void setAiyaId(String aiyaId) {
        this.aiyaId = aiyaId;
    }

    /**
     * Delegates to the library's isNotEmpty on aiyaId, so a gift with a bb_effect_id value is
     * treated as an aiya effect.
     */
    public boolean isAiyaEffect() {
        return StringUtils.isNotEmpty(aiyaId);
    }
}
