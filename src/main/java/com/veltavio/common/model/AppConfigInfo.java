/*
 * Gson model of the app configuration sent by the server: host prefixes, a list of allowed
 * domains, the socket address, and links for the user protocol, privacy, about-us and ranking
 * pages. Every field goes through plain getters and setters with no checks, so any key missing
 * from the JSON leaves its field null.
 */
package com.veltavio.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppConfigInfo {

    @SerializedName("pp_host")
    private String ppHost;
    /**
     * The Java names differ from the JSON keys, so renaming a field must keep its SerializedName
     * value unchanged.
     */
    @SerializedName("forumimg_host")
    private String taquImgHost;

    @SerializedName("avatar_host")
    private String taquAvatarHost;

    @SerializedName("zenraren_about_us")
    private String aboutUs;

    /**
     * The getter returns this same list, not a copy, so callers that edit it change this object.
     */
    @SerializedName("safe_domain")
    private ArrayList<String> urlSafeDomain;

    @SerializedName("socket_url")
    private String socketUrl;

    @SerializedName("user_protocol")
    private String userProtocol;

    @SerializedName("privacy")
    private String privacy;


    @SerializedName("ranking_list_url")
    private String rankingListUrl;

    public String getPpHost() {
        return ppHost;
    }

    public void setPpHost(String ppHost) {
        this.ppHost = ppHost;
    }

    public String getTaquAvatarHost() {
        return taquAvatarHost;
    }

    public void setTaquAvatarHost(String taquAvatarHost) {
        this.taquAvatarHost = taquAvatarHost;
    }

    public String getTaquImgHost() {
        return taquImgHost;
    }

    public void setTaquImgHost(String taquImgHost) {
        this.taquImgHost = taquImgHost;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public ArrayList<String> getUrlSafeDomain() {
        return urlSafeDomain;
    }

    public void setUrlSafeDomain(ArrayList<String> urlSafeDomain) {
        this.urlSafeDomain = urlSafeDomain;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getRankingListUrl() {
        return rankingListUrl;
    }

    public void setRankingListUrl(String rankingListUrl) {
        this.rankingListUrl = rankingListUrl;
    }
}
