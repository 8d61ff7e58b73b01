/*
 * Describes one faceU effect from a response: its id and Android effect path, a duration, a
 * priority that starts at 5, and a downloaded flag. doExtra derives effectAndroidUrl by putting
 * the CDN host before effectAndroid, leaving effectAndroid as received so both the raw path and
 * the full URL stay available.
 */
package com.veltavio.zenraren.common.bean.live;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;

/**
 * Description:  faceU
 */
public class LiveFaceUItemBean implements IDoExtra {
    @SerializedName("id")
    private String faceUId;
    @SerializedName("effect_android")
    private String effectAndroid;

    private boolean isDownloaded;
    private int duration;
    private String effectAndroidUrl;
    /**
     * Starts at 5 unless a setter or a JSON value replaces it.
     */
    private int priority = 5;

    public String getFaceUId() {
        return faceUId;
    }

    public void setFaceUId(String faceUId) {
        this.faceUId = faceUId;
    }

    public String getEffectAndroid() {
        return effectAndroid;
    }

    public void setEffectAndroid(String effectAndroid) {
        this.effectAndroid = effectAndroid;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEffectAndroidUrl() {
        return effectAndroidUrl;
    }

    public void setEffectAndroidUrl(String effectAndroidUrl) {
        this.effectAndroidUrl = effectAndroidUrl;
    }

    /**
     * Writes only effectAndroidUrl from the unchanged effectAndroid, so calling it again rebuilds
     * the same URL rather than stacking prefixes.
     */
    @Override
    public void doExtra(IResponseInfo info) {
        setEffectAndroidUrl(CdnConfigHelper.getInstance().getCdnHost() + getEffectAndroid());
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
