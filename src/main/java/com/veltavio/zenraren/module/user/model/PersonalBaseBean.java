package com.veltavio.zenraren.module.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The base info in the head of a personal page: nickname, intro, avatar, age, sex, place and
 * constellation.
 */
public class PersonalBaseBean {
    private String nickname;
    @SerializedName("account_intro")
    private String account_intro;
    private String avatar;
    private String age;
    @SerializedName("sex_type")
    private String sex_type;
    /** The place as shown, e.g. "浙江省 杭州市". */
    @SerializedName("address_text")
    private String addressText;
    private String constellation;

    public String getNickname() {
        return nickname;
    }

    public String getAccount_intro() {
        return account_intro;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getSex_type() {
        return sex_type;
    }

    public String getAddressText() {
        return addressText;
    }

    public String getConstellation() {
        return constellation;
    }
}
