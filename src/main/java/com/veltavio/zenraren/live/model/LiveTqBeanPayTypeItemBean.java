/*
 * Holds one channel's id, name and icon decoded from JSON; the three is-methods test paymentId
 * against fixed ids.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** A payment channel offered for recharging beans. */
public class LiveTqBeanPayTypeItemBean {

    @SerializedName("payment_id")
    private String paymentId;
    private String name;
    private String icon;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Calls equals on the literal, so a null paymentId gives false instead of throwing. The match
     * is case-sensitive, so "Alipay" also gives false; the other two checks work the same way.
     */
    public boolean isAliPay() {
        return "alipay".equals(paymentId);
    }

    public boolean isWxPay() {
        return "wechat".equals(paymentId);
    }

    public boolean isNowPay() {
        return "nowpay".equals(paymentId);
    }

}
