/*
 * Holds the biz_no and certify_url strings returned once real-name verification succeeds.
 */
package com.veltavio.zenraren.user.bean;

/**
 * 实名认证调用大数据通过之后信息.
 *
 */
public class VerifyInfo {
    private String biz_no;
    private String certify_url;

    public String getBizNo() {
        return biz_no;
    }

    public void setBizNo(String bizNo) {
        this.biz_no = bizNo;
    }

    public String getCertifyUrl() {
        return certify_url;
    }

    public void setCertifyUrl(String certifyUrl) {
        this.certify_url = certifyUrl;
    }
}
