/*
 * Describes one item of a convert list: target prop id, icon, name and description, and a string
 * flag read by isConvertForever. It also holds int progress, complete and convert counters, plus a
 * list of LivePropDetailInfo results. An attached LiveTaskTabItemBean is set and read through
 * setTabBean and getTabBean. The icon fields here are plain values; LiveConvertListBean.doExtra is
 * what rewrites them to full addresses.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;

import java.util.List;

public class LiveConvertItemBean {
    private String id;
    @SerializedName("direct_prop_id")
    private String directPropId;
    @SerializedName("direct_icon")
    private String directIcon;
    @SerializedName("direct_name")
    private String directName;
    @SerializedName("direct_description")
    private String directDescription;
    @SerializedName("convert_forever")
    private String convertForever;
    /**
     * These ints are stored as received. No accessor compares convertAlreadyTimes with
     * convertLimitTimes, or progress with complete; callers do any such comparison themselves.
     */
    private int progress;
    private int complete;
    @SerializedName("convert_already_times")
    private int convertAlreadyTimes;
    @SerializedName("convert_limit_times")
    private int convertLimitTimes;

    /**
     * 转换为xx幸运星
     */
    @SerializedName("convert_info")
    private List<LivePropDetailInfo> convertInfos;


    private LiveTaskTabItemBean mTabBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDirectPropId() {
        return directPropId;
    }

    public void setDirectPropId(String directPropId) {
        this.directPropId = directPropId;
    }

    public String getDirectIcon() {
        return directIcon;
    }

    public void setDirectIcon(String directIcon) {
        this.directIcon = directIcon;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getConvertAlreadyTimes() {
        return convertAlreadyTimes;
    }

    public void setConvertAlreadyTimes(int convertAlreadyTimes) {
        this.convertAlreadyTimes = convertAlreadyTimes;
    }

    public int getConvertLimitTimes() {
        return convertLimitTimes;
    }

    public void setConvertLimitTimes(int convertLimitTimes) {
        this.convertLimitTimes = convertLimitTimes;
    }

    public List<LivePropDetailInfo> getConvertInfos() {
        return convertInfos;
    }

    public void setConvertInfos(List<LivePropDetailInfo> convertInfos) {
        this.convertInfos = convertInfos;
    }

    public void setTabBean(LiveTaskTabItemBean tabBean) {
        this.mTabBean = tabBean;
    }

    public LiveTaskTabItemBean getTabBean() {
        return this.mTabBean;
    }

    public String getDirectName() {
        return directName;
    }

    public void setDirectName(String directName) {
        this.directName = directName;
    }

    public String getDirectDescription() {
        return directDescription;
    }

    public void setDirectDescription(String directDescription) {
        this.directDescription = directDescription;
    }

    /**
     * True only for the exact string "1". A null, "0" or "" value gives false without throwing,
     * because equals is called on the literal.
     */
    public boolean isConvertForever() {
        return "1".equals(convertForever);
    }

    public void setConvertForever(String convertForever) {
        this.convertForever = convertForever;
    }
}
