/*
 * Carries the signed WeChat Pay order. LiveTqBeanCache.payByWx copies each getter into the
 * matching PayReq field. The sign is made over these values, so they go out exactly as the server
 * sent them.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** The fields of a WeChat Pay request. */
public class WXSubmitDataInfo {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * This is kept as a string because PayReq.timeStamp is a string too.
     */
    private String timestamp;
    /**
     * "package" is a Java keyword, so the JSON key is bound to a field with another name.
     */
    @SerializedName("package")
    private String wxPackage;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getWxPackage() {
        return wxPackage;
    }

    public void setWxPackage(String wxPackage) {
        this.wxPackage = wxPackage;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
