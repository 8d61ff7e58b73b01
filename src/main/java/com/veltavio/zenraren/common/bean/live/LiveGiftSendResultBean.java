/*
 * Holds the reply to a gift send: combo count, egg id, prop details, a notice and a wish-show id.
 * Only propInfo has a renamed key, prop_info; Gson reads the rest under their field names, such as
 * eggId and travelShowId.
 */
package com.veltavio.zenraren.common.bean.live;

import com.google.gson.annotations.SerializedName;

/**
 * Description:  发送礼物请求响应的bean
 */
public class LiveGiftSendResultBean {
    /**
     * Combo and egg id are Strings, matching the String types of the same fields in
     * LiveEggItemBean.
     */
    private String combo; //连击数
    private String eggId; //彩蛋礼物的id
    @SerializedName("prop_info")
    private LivePropDetailInfo propInfo; //道具详情数据
    private String notice; //提醒信息
    private String travelShowId; //心愿秀Id

    public String getCombo() {
        return combo;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    public String getEggId() {
        return eggId;
    }

    public void setEggId(String eggId) {
        this.eggId = eggId;
    }

    public LivePropDetailInfo getPropInfo() {
        return propInfo;
    }

    public void setPropInfo(LivePropDetailInfo propInfo) {
        this.propInfo = propInfo;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getTravelShowId() {
        return travelShowId;
    }

    public void setTravelShowId(String travelShowId) {
        this.travelShowId = travelShowId;
    }
}
