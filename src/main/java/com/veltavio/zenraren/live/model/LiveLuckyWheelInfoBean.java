/*
 * Holds a lucky wheel picture, two status strings and a list of wheel items. Two helpers turn the
 * statuses into on/off booleans. doExtra changes nothing, so the wheel picture and each item's
 * description picture stay as parsed, unlike the classes here that resolve image URLs.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 幸运转盘
 */

public class LiveLuckyWheelInfoBean implements IDoExtra {

    @SerializedName("wheel_pic")
    private String wheelPic;

    /**
     * Read by isPkLuckyWheelOpen, where only "1" means open.
     */
    @SerializedName("lucky_wheel_pk_status")
    private String luckyWheelPkStatus;

    /**
     * Read by isH2HLuckyWheelOpen; a null status reads as closed.
     */
    @SerializedName("lucky_wheel_live_status")
    private String luckyWheelLiveStatus;

    private List<LuckyWheelItemBean> list;


    /**
     * PK幸运转盘是否开启
     */
    public boolean isPkLuckyWheelOpen(){
        // Calling equals on the literal handles a null status without a separate check; values
        // such as " 1" or "01" also give false.
        return "1".equals(luckyWheelPkStatus);
    }

    /**
     * H2H幸运转盘是否开启
     */
    public boolean isH2HLuckyWheelOpen(){
        return "1".equals(luckyWheelLiveStatus);
    }


    public String getWheelPic() {
        return wheelPic;
    }

    public void setWheelPic(String wheelPic) {
        this.wheelPic = wheelPic;
    }

    public String getLuckyWheelPkStatus() {
        return luckyWheelPkStatus;
    }

    public void setLuckyWheelPkStatus(String luckyWheelPkStatus) {
        this.luckyWheelPkStatus = luckyWheelPkStatus;
    }

    public String getLuckyWheelLiveStatus() {
        return luckyWheelLiveStatus;
    }

    public void setLuckyWheelLiveStatus(String luckyWheelLiveStatus) {
        this.luckyWheelLiveStatus = luckyWheelLiveStatus;
    }

    public List<LuckyWheelItemBean> getList() {
        return list;
    }

    public void setList(List<LuckyWheelItemBean> list) {
        this.list = list;
    }

    @Override
    public void doExtra(IResponseInfo extralInfo) {
    }

    /**
     * One wheel slot. index and title stay strings, and the description_pic key maps to
     * descriptionPic.
     */
    @SuppressWarnings("WeakerAccess")
    public static class LuckyWheelItemBean {
        /**
         * A string, so any numeric ordering of slots must parse it first.
         */
        private String index;
        private String title;

        @SerializedName("description_pic")
        private String descriptionPic;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescriptionPic() {
            return descriptionPic;
        }

        public void setDescriptionPic(String descriptionPic) {
            this.descriptionPic = descriptionPic;
        }
    }
}
