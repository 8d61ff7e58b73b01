/*
 * Pairs a level with an icon through plain accessors. Both are kept as strings, so any numeric
 * comparison of levels needs a parse first.
 */
package com.veltavio.zenraren.common.bean.live;

import java.io.Serializable;

/**
 * A privilege level with its icon.
 */
public class LivePrivilegeLevelItemInfo implements Serializable {

    private String level;
    private String iconLevel;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIconLevel() {
        return iconLevel;
    }

    public void setIconLevel(String iconLevel) {
        this.iconLevel = iconLevel;
    }
}
