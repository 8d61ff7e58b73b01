/*
 * Read-only pair of strings; no code in this class assigns either field.
 */
package com.veltavio.base.bean;

/**
 * 七牛日志上传凭证：token 与上传地址
 */
public class QiniuLogTokenInfo {
    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }
}
