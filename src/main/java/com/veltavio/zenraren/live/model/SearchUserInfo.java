/*
 * Holds one search hit as Gson reads it. The snake_case fields have no annotation, so each takes
 * the JSON key of the same name. The annotated fields map identity_icon_list, tag_list and on_line
 * onto camelCase fields. The getters and setters only pass values through.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A user found by the live search. */
public class SearchUserInfo {

    private String account_uuid;
    private String nickname;
    private String avatar;
    private String gender_type;
    /**
     * This is a primitive int, so it stays 0 when the JSON omits the key.
     */
    private int gender_certification;
    private String city;
    /**
     * The level is kept as a string, so any numeric use must parse it first.
     */
    private String zenraren_level;
    /**
     * This list is null rather than empty when the key is missing, so callers check for null
     * before reading it.
     */
    @SerializedName("identity_icon_list")
    private List<Integer> identityIconList;
    @SerializedName("tag_list")
    private List<String> tagList;
    /**
     * This is a primitive boolean, so a missing key reads as false, that is, offline.
     */
    @SerializedName("on_line")
    private boolean onLine;

    public String getAccount_uuid() {
        return account_uuid;
    }

    public void setAccount_uuid(String account_uuid) {
        this.account_uuid = account_uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender_type() {
        return gender_type;
    }

    public void setGender_type(String gender_type) {
        this.gender_type = gender_type;
    }

    public int getGender_certification() {
        return gender_certification;
    }

    public void setGender_certification(int gender_certification) {
        this.gender_certification = gender_certification;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZenraren_level() {
        return zenraren_level;
    }

    public void setZenraren_level(String zenraren_level) {
        this.zenraren_level = zenraren_level;
    }

    public List<Integer> getIdentityIconList() {
        return identityIconList;
    }

    public void setIdentityIconList(List<Integer> identityIconList) {
        this.identityIconList = identityIconList;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

}
