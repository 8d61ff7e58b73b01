/*
 * Keeps six text fields for one advert through plain accessors that store and return values
 * unchanged.
 */
package com.veltavio.zenraren.common.bean.live;

import java.io.Serializable;

/**
 * An advert shown in a live room: picture, size and where a tap leads.
 */
public class LiveAdvertisingInfo implements Serializable {

    private String type;
    private String imgUrl;
    /**
     * Width and height are strings, so a layout must parse them before sizing the picture; both
     * are null when absent.
     */
    private String width;
    private String height;
    private String relation;
    /**
     * relaction is a separate field from relation, one letter apart. Each has its own getter and
     * setter, and setting one leaves the other unchanged.
     */
    private String relaction;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelaction() {
        return relaction;
    }

    public void setRelaction(String relaction) {
        this.relaction = relaction;
    }
}
