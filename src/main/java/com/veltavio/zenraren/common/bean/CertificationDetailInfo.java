/*
 * Carries the result of a certification query: a list of detail lines, a processing status, a
 * gender certification status and the certification type. All four are plain fields with getters
 * and setters. The type is a string meant to be compared with the two constants declared here.
 */
package com.veltavio.zenraren.common.bean;

import java.util.List;

public class CertificationDetailInfo {

    /**
     * Compare with equals, not ==, for example
     * CERTIFICATION_TYPE_VIDEO.equals(getCertificationType()), which also returns false for a null
     * type.
     */
    public static final String CERTIFICATION_TYPE_VIDEO = "1";// 视频认证
    public static final String CERTIFICATION_TYPE_ALIPAY = "2";// 支付宝认证
    /**
     * 认证详情字符串列表
     */
    private List<String> detailList;
    /**
     * 处理状态
     */
    private String handleStatus;
    /**
     * 性别认证状态
     */
    private String genderCertification;
    // 认证类型 1-视频 2-支付宝
    private String certificationType;

    public List<String> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<String> detailList) {
        this.detailList = detailList;
    }

    public String getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(String handleStatus) {
        this.handleStatus = handleStatus;
    }

    public String getGenderCertification() {
        return genderCertification;
    }

    public void setGenderCertification(String genderCertification) {
        this.genderCertification = genderCertification;
    }

    public String getCertificationType() {
        return certificationType;
    }

    public void setCertificationType(String certificationType) {
        this.certificationType = certificationType;
    }
}
