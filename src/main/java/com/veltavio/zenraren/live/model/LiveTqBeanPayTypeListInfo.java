/*
 * Holds a pay method list with a description and a relaction string; only getDescription guards
 * against null.
 */
package com.veltavio.zenraren.live.model;

import java.util.List;

public class LiveTqBeanPayTypeListInfo {
    private String description;
    private List<LiveTqBeanPayTypeItemBean> payMethod;
    private String relaction;

    public List<LiveTqBeanPayTypeItemBean> getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(List<LiveTqBeanPayTypeItemBean> payMethod) {
        this.payMethod = payMethod;
    }

    public String getRelaction() {
        return relaction;
    }

    public void setRelaction(String relaction) {
        this.relaction = relaction;
    }

    public String getDescription() {
        // A null description is replaced by an empty string and stored, so callers never get null
        // from this getter.
        if (description == null) {
            description = "";
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
