/*
 * Pairs an image string with a relation string, both null until set, through plain accessors;
 * Serializable lets it pass whole through Java serialization.
 */
package com.veltavio.zenraren.common.bean.call;

import java.io.Serializable;

/**
 * A banner over the call host list.
 */
public class CallHostBannerInfo implements Serializable {

    private String img;
    private String relation;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
