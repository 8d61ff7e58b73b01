/*
 * Keeps one gift's id, name, icon, price and text, plus a boolean flag, through plain accessors
 * that check nothing.
 */
package com.veltavio.zenraren.common.bean;

import java.io.Serializable;

/**
 * A gift sent in a private chat.
 */
public class PostGiftInfo implements Serializable {

    private String gid;
    private String giftName;
    private String giftIcon;
    /**
     * Price is a string, so any sum or comparison needs the caller to parse it first; unset, it is
     * null.
     */
    private String price;
    private String content;
    /**
     * A primitive boolean, so it reads false until setFake(true) is called.
     */
    private boolean fake;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isFake() {
        return fake;
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }
}
