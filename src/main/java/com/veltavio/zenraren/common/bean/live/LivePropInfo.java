/*
 * Keeps a prop code, name and icon, plus an int count, for one prop, read and written through
 * plain accessors with no checks.
 */
package com.veltavio.zenraren.common.bean.live;

import java.io.Serializable;

/**
 * A prop in the user's bag.
 */
public class LivePropInfo implements Serializable {

    private String propCode;
    private String name;
    private String icon;
    /**
     * A primitive int, so it reads 0 when unset; setNum stores any value, including negative ones.
     */
    private int num;

    public String getPropCode() {
        return propCode;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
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
