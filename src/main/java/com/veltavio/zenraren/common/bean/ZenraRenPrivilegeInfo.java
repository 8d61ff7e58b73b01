/*
 * Holds a user's privileges as parsed by Gson: the letter image, whether the avatar may be
 * changed, the profile text, the opening-greeting status and the number of opening greetings. The
 * four string fields stay null when their JSON key is missing, and the int sayHelloNum stays 0.
 * Status values are kept as raw strings and are not interpreted here.
 */
package com.veltavio.zenraren.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 特权
 */
public class ZenraRenPrivilegeInfo {
    // 寄信封数
    @SerializedName("letter_img")
    private String letterImg;
    // 头像修改权限
    @SerializedName("modify_avatar_enable")
    private String modifyAvatarEnable;
    // 个人简介
    @SerializedName("personal_profile")
    private String personalProfile;
    // 开场白 状态
    @SerializedName("say_hello")
    private String sayHello;
    // 开场白数目
    @SerializedName("say_hello_num")
    private int sayHelloNum;


    public String getLetterImg() {
        return letterImg;
    }

    public void setLetterImg(String letterImg) {
        this.letterImg = letterImg;
    }

    public String getModifyAvatarEnable() {
        return modifyAvatarEnable;
    }

    public void setModifyAvatarEnable(String modifyAvatarEnable) {
        this.modifyAvatarEnable = modifyAvatarEnable;
    }

    public String getPersonalProfile() {
        return personalProfile;
    }

    public void setPersonalProfile(String personalProfile) {
        this.personalProfile = personalProfile;
    }

    public String getSayHello() {
        return sayHello;
    }

    public void setSayHello(String sayHello) {
        this.sayHello = sayHello;
    }

    /**
     * Returns 0 both when the server sends 0 and when the key is absent, so the two cases cannot
     * be told apart here.
     */
    public int getSayHelloNum() {
        return sayHelloNum;
    }

    public void setSayHelloNum(int sayHelloNum) {
        this.sayHelloNum = sayHelloNum;
    }
}
