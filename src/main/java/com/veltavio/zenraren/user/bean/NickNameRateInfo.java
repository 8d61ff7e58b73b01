package com.veltavio.zenraren.user.bean;

import com.google.gson.annotations.SerializedName;

/**
 * How often the nickname may change: the two lines the nickname screen shows and whether a
 * change is allowed now.
 */
public class NickNameRateInfo {
    private String title;
    private String subtitle;
    /** "1" when the nickname may be changed now. */
    @SerializedName("enable")
    private String enable;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isNickNameEnable() {
        return "1".equals(enable);
    }
}
