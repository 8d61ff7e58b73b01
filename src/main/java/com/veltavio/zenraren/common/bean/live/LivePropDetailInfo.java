/*
 * Keeps one prop's id, name and icon, plus an int count, through plain accessors that check
 * nothing.
 */
package com.veltavio.zenraren.common.bean.live;

import java.io.Serializable;

/**
 * A prop (gift item) with its count.
 */
public class LivePropDetailInfo implements Serializable {

    private String id;
    private String name;
    private String icon;
    /**
     * A primitive int, so it reads 0 when unset; setNum stores any value, negative ones included.
     */
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
