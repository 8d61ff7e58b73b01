/*
 * Describes which login methods an account has linked (Weibo, WeChat, QQ and mobile) and whether a
 * password is set. Each flag is a string parsed by Gson from its snake_case key. Most flags pass
 * through raw getters and setters. WeChat alone also has a boolean view and a boolean setter, and
 * getMobile never returns null.
 */
package com.veltavio.zenraren.module.user.model;

import com.google.gson.annotations.SerializedName;

public class ThirdPartyInfo {

    @SerializedName("is_bind_weibo")
    private String isBindWeibo;
    
    @SerializedName("is_set_password")
    private String isSetPassword;
    
    @SerializedName("is_bind_wechat")
    private String isBindWechat;
    
    /**
     * Has no serialized name, so Gson matches it to the key mobile by its field name.
     */
    private String mobile;
    
    @SerializedName("is_bind_mobile")
    private String isBindMobile;
    
    @SerializedName("is_bind_qq")
    private String isBindQq;

    @SerializedName("is_check_mobile")
    private String isCheckMobile;

    public String getIsBindMobile() {
        return isBindMobile;
    }

    public void setIsBindMobile(String isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public String getIsBindQq() {
        return isBindQq;
    }

    public void setIsBindQq(String isBindQq) {
        this.isBindQq = isBindQq;
    }

    public String getIsBindWechat() {
        return isBindWechat;
    }

    /**
     * True only when the stored flag is exactly "1"; a null or "0" value gives false.
     */
    public boolean isBindWechat(){
        return "1".equals(isBindWechat);
    }

    /**
     * Takes a boolean but stores "1" or "0", the same string form as values parsed from JSON, so
     * isBindWechat and getIsBindWechat agree afterwards.
     */
    public void setIsBindWechat(boolean isBindWechat) {
        this.isBindWechat = isBindWechat ? "1" : "0";
    }

    public String getIsBindWeibo() {
        return isBindWeibo;
    }

    public void setIsBindWeibo(String isBindWeibo) {
        this.isBindWeibo = isBindWeibo;
    }

    public String getIsCheckMobile() {
        return isCheckMobile;
    }

    public void setIsCheckMobile(String isCheckMobile) {
        this.isCheckMobile = isCheckMobile;
    }

    public String getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(String isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public String getMobile() {
        // A missing mobile becomes an empty string, so callers can use the result in text without
        // a null check.
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
