/*
 * A gift message event holding sender, gift and display data on top of the base message fields:
 * ids, name, icon, combo and batch count, type, free, GIF, car and ad flags, and egg, travel-show
 * and aiya ids. A few members derive values. The wealth-level setter normalises the level and
 * looks up its icon, isPropGift and isAiyaEffect test the type and the id, and getAvatar never
 * returns null.
 */
package com.veltavio.zenraren.common.event.live;

import cn.evterix.lib.okhttp.utils.StringUtils;

import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;

public class EventMsgGift extends EventMsgBase {
    private String msgContent;
    private String accountUuid;
    private String giftId;
    private String nickName;
    private String combo;
    private String wealthLevel = "0";
    private String wealthLevelIcon;
    private boolean isFree;
    private boolean isGif;
    private String avatar;
    private String giftIcon;
    private String eggId;
    private String giftType;
    /**
     * A primitive int, so it reads 0 until setBatchNum runs.
     */
    private int batchNum;
    private String travelShowId;

    private String giftName;
    private boolean isCar;

    private boolean isAdGift;//是否为广播礼物

    {
        // The instance initializer runs before any constructor body, so combo reads "1" until
        // setCombo replaces it. Note that setCombo(null) stores null.
        combo = "1";
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    public String getCombo() {
        return combo;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public boolean getIsFree() {
        return isFree;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        // Returns "" instead of null, so callers can use the avatar without a null check. After
        // setAvatar(null), it reads back as "".
        return avatar == null ? "" : avatar;
    }

    public String getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(String wealthLevel) {
        // A null or empty level becomes "0". Emptiness is judged by the StringUtils class imported
        // here, not the one the sibling events use.
        if(StringUtils.isEmpty(wealthLevel)){
            wealthLevel = "0";
        }
        this.wealthLevel = wealthLevel;
        // Unlike EventMsgChat, there is no setVipBubble call, so the VIP bubble flag is never
        // derived for gifts.
        setWealthLevelIcon(Live4ChatHelper.getWealthLevelIcon(wealthLevel));
    }

    public String getWealthLevelIcon() {
        return wealthLevelIcon;
    }

    public void setWealthLevelIcon(String wealthLevelIcon) {
        this.wealthLevelIcon = wealthLevelIcon;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getEggId() {
        return eggId;
    }

    public void setEggId(String eggId) {
        this.eggId = eggId;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public boolean isPropGift(){
        // True only for the exact type "prop". A null or any other type gives false.
        return "prop".equals(giftType);
    }

    public boolean isGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public int getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(int batchNum) {
        this.batchNum = batchNum;
    }

    public String getTravelShowId() {
        return travelShowId;
    }

    public void setTravelShowId(String travelShowId) {
        this.travelShowId = travelShowId;
    }

    public boolean isAdGift() {
        return isAdGift;
    }

    public void setIsAdGift(boolean isAdGift) {
        this.isAdGift = isAdGift;
    }

    public boolean isCar() {
        return isCar;
    }

    public void setIsCar(boolean isCar) {
        this.isCar = isCar;
    }

    @Override
    public String toString() {
        // Omits giftName, isGif, batchNum, isCar, isAdGift and aiyaId, and closes the brace before
        // wealthLevelIcon.
        return "EventMsgGift{" +
                "msgContent='" + msgContent + '\'' +
                ", nickName='" + nickName + '\'' +
                ", accountUuid='" + accountUuid + '\'' +
                ", giftId='" + giftId + '\'' +
                ", combo='" + combo + '\'' +
                ", eggId='" + eggId + '\'' +
                ", isFree=" + isFree +
                ", avatar='" + avatar + '\'' +
                ", giftIcon='" + giftIcon + '\'' +
                ", wealthLevel='" + wealthLevel + '\'' +
                ", roleType='" + roleType + '\'' +
                ", giftType='" + giftType + '\'' +
                ", travelShowId='" + travelShowId + '\'' +
                "}, wealthLevelIcon='" + wealthLevelIcon + '\'';
    }

    /**
     * Declared after toString and not printed by it. Its content alone decides isAiyaEffect.
     */
    private String aiyaId;

    public boolean isAiyaEffect() {
        // True when the imported StringUtils reports aiyaId as not empty. An aiyaId that was never
        // set is null.
        return StringUtils.isNotEmpty(aiyaId);
    }

    public String getAiyaId() {
        return aiyaId;
    }

    public void setAiyaId(String aiyaId) {
        this.aiyaId = aiyaId;
    }
}
