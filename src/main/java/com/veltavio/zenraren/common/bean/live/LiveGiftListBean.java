/*
 * Parses the gift list response: dan price, world horn info, gifts and gift props. doExtra turns
 * each gift's giftUrl and iconUrl and each prop's icon into CDN URLs, and for non-GIF entries also
 * passes the gift or prop icon URL through ImageUrlUtils.getStaticImageUrl.
 */
package com.veltavio.zenraren.common.bean.live;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

/**
 * Description:  礼物列表的请求成功的响应bean
 */
public class LiveGiftListBean implements IDoExtra {
    @SerializedName("dan_price")
    private int danPrice;
    @SerializedName("world_info")
    private LiveWorldHornInfo worldInfo;
    private List<LiveGiftInfo> list;
    @SerializedName("gift_prop")
    private List<LiveGiftPropItemBean> giftProp;

    /**
     * Not idempotent: a second call prefixes every URL again.
     */
    @Override
    public void doExtra(IResponseInfo info) {
        // Null or empty lists are skipped. Example: host H and giftUrl a.png with isGif false
        // yields getStaticImageUrl of Ha.png; with is_gif 1 it stays Ha.png.
        if (list != null && !list.isEmpty()) {
            for (LiveGiftInfo giftInfo : list) {
                String url = CdnConfigHelper.getInstance().getCdnHost() + giftInfo.getGiftUrl();
                if (!giftInfo.isGif()) {
                    url = ImageUrlUtils.getStaticImageUrl(url);
                }
                giftInfo.setGiftUrl(url);
                // The icon is prefixed regardless of isGif.
                giftInfo.setIconUrl(CdnConfigHelper.getInstance().getCdnHost() + giftInfo.getIconUrl());
            }
        }

        // Props follow the same rule using their own isGif; giftPropMessage is left as received.
        if (giftProp != null && !giftProp.isEmpty()) {
            for (LiveGiftPropItemBean bean : giftProp) {
                String url = CdnConfigHelper.getInstance().getCdnHost() + bean.getGiftPropIcon();
                if (!bean.isGif()) {
                    url = ImageUrlUtils.getStaticImageUrl(url);
                }
                bean.setGiftPropIcon(url);
            }
        }
    }

    public int getDanPrice() {
        return danPrice;
    }

    public void setDanPrice(int danPrice) {
        this.danPrice = danPrice;
    }

    public LiveWorldHornInfo getWorldInfo() {
        return worldInfo;
    }

    public void setWorldInfo(LiveWorldHornInfo worldInfo) {
        this.worldInfo = worldInfo;
    }

    public List<LiveGiftInfo> getList() {
        return list;
    }

    public void setList(List<LiveGiftInfo> list) {
        this.list = list;
    }

    public List<LiveGiftPropItemBean> getGiftProp() {
        return giftProp;
    }

    public void setGiftProp(List<LiveGiftPropItemBean> giftProp) {
        this.giftProp = giftProp;
    }
}
