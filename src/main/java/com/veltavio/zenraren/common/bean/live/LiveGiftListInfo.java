/*
 * Plain holder for gift configuration: resource version, dan price, world horn info, timing and
 * cache numbers for repeated sends, and gifts split into normal and VIP lists. Unlike
 * LiveGiftListBean it has no JSON annotations and no doExtra, so it does no URL rewriting and
 * stores gift URLs as given.
 */
package com.veltavio.zenraren.common.bean.live;

import java.util.ArrayList;

public class LiveGiftListInfo {

    private String giftVersion;//礼物资源最新的版本
    private int danPrice;//弹幕价格
    /**
     * The m-prefixed field is exposed as getLiveWorldHornInfo and setLiveWorldHornInfo.
     */
    private LiveWorldHornInfo mLiveWorldHornInfo;

    private int giftCreateTimeInterval;//连续发送礼物的时间间隔
    private int giftCacheNum;//礼物缓存数量
    private int giftOriginalValue;//初始值

    /**
     * Both lists stay null until set, and the getters return the stored ArrayList itself, so
     * callers editing it change this object's state.
     */
    private ArrayList<LiveGiftInfo> normalGifts;
    private ArrayList<LiveGiftInfo> vipGifts;

    public LiveWorldHornInfo getLiveWorldHornInfo() {
        return mLiveWorldHornInfo;
    }

    public void setLiveWorldHornInfo(LiveWorldHornInfo liveWorldHornInfo) {
        mLiveWorldHornInfo = liveWorldHornInfo;
    }

    public String getGiftVersion() {
        return giftVersion;
    }

    public void setGiftVersion(String giftVersion) {
        this.giftVersion = giftVersion;
    }

    public int getDanPrice() {
        return danPrice;
    }

    public void setDanPrice(int danPrice) {
        this.danPrice = danPrice;
    }

    public int getGiftCreateTimeInterval() {
        return giftCreateTimeInterval;
    }

    public void setGiftCreateTimeInterval(int giftCreateTimeInterval) {
        this.giftCreateTimeInterval = giftCreateTimeInterval;
    }

    public int getGiftCacheNum() {
        return giftCacheNum;
    }

    public void setGiftCacheNum(int giftCacheNum) {
        this.giftCacheNum = giftCacheNum;
    }

    public int getGiftOriginalValue() {
        return giftOriginalValue;
    }

    public void setGiftOriginalValue(int giftOriginalValue) {
        this.giftOriginalValue = giftOriginalValue;
    }


    public ArrayList<LiveGiftInfo> getNormalGifts() {
        return normalGifts;
    }

    public void setNormalGifts(ArrayList<LiveGiftInfo> normalGifts) {
        this.normalGifts = normalGifts;
    }

    public ArrayList<LiveGiftInfo> getVipGifts() {
        return vipGifts;
    }

    public void setVipGifts(ArrayList<LiveGiftInfo> vipGifts) {
        this.vipGifts = vipGifts;
    }
}
