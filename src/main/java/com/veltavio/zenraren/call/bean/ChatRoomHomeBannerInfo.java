package com.veltavio.zenraren.call.bean;

import java.io.Serializable;

/**
 * One banner of the voice room home: image and where a tap goes.
 */
public class ChatRoomHomeBannerInfo implements Serializable {
    private String img;
    private String relation;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
