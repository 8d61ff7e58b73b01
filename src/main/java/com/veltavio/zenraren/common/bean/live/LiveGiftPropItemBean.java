/*
 * Describes one gift prop (name, code, resource message, icon, GIF flag, count, aiya effect id)
 * from JSON. LiveGiftListBean.doExtra rewrites giftPropIcon into a CDN URL and uses isGif to
 * decide whether it goes through getStaticImageUrl, while this class itself only stores and reads
 * values.
 */
package com.veltavio.zenraren.common.bean.live;

import cn.evterix.lib.okhttp.utils.StringUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 礼物的道具列表bean
 */
public class LiveGiftPropItemBean {
    private String name;    //道具name
    @SerializedName("prop_code")
    private String propCode;     //道具code
    @SerializedName("gift_prop_message")
    private String giftPropMessage;   //道具资源url
    @SerializedName("gift_prop_icon")
    private String giftPropIcon;   //道具icon
    @SerializedName("is_gif")
    private String isGif;//道具类型
    /**
     * The count arrives as a String, so numeric use needs parsing.
     */
    private String count;//道具数量
    @SerializedName("bb_effect_id")
    private String aiyaId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getPropCode() {
        return propCode;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
    }

    public String getGiftPropMessage() {
        return giftPropMessage;
    }

    public void setGiftPropMessage(String giftPropMessage) {
        this.giftPropMessage = giftPropMessage;
    }

    public String getGiftPropIcon() {
        return giftPropIcon;
    }

    public void setGiftPropIcon(String giftPropIcon) {
        this.giftPropIcon = giftPropIcon;
    }

    /**
     * Same rule as LiveGiftInfo.isGif: true only for the exact string 1.
     */
    public boolean isGif() {
        return "1".equals(isGif);
    }

    public void setIsGif(String isGif) {
        this.isGif = isGif;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAiyaId() {
        return aiyaId;
    }

    public void setAiyaId(String aiyaId) {
        this.aiyaId = aiyaId;
    }

    /**
     * A non-empty aiyaId, read from bb_effect_id, marks the prop as an aiya effect.
     */
    public boolean isAiyaEffect() {
        return StringUtils.isNotEmpty(aiyaId);
    }
}
