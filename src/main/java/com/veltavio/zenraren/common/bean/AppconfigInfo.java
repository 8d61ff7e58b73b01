/*
 * Holds the app-wide configuration that Gson builds from the server's JSON. Each @SerializedName
 * field takes the key named in its annotation. The unannotated snake_case fields take keys equal
 * to their own names. Most values stay raw strings, and the two flags become booleans only when
 * read through isLiveOpenQuic and isChat_red_packet_open. The nested ZenrarenPropsInfo carries the
 * page URLs. Setters only store values, and nothing is validated or defaulted, so a key missing
 * from the JSON leaves its field null.
 */
package com.veltavio.zenraren.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppconfigInfo {
    @SerializedName("forumimg_host")
    private String hostImg;
    // 语音host
    @SerializedName("vox_host")
    private String hostAudio;
    @SerializedName("miscimg_host")
    private String hostMiscPic;
    @SerializedName("mallimg_host")
    private String hostGoodsPic;
    @SerializedName("avatar_host")
    private String hostAvatar;
    @SerializedName("mv_host")
    private String hostVideo;
    @SerializedName("zenraren_about_us")
    private String aboutUs;
    @SerializedName("zenraren_help_center")
    private String helpCenter;
    @SerializedName("zenraren_level_url")
    private String levelUrl;
    /**
     * Kept as a string; nothing in this class parses it as a number.
     */
    @SerializedName("live_video_kbps_android")
    private String liveVideoKbps;
    /**
     * Built from the nested zenraren_props JSON object; null if the server omits it.
     */
    @SerializedName("zenraren_props")
    private ZenrarenPropsInfo zenrarenPropsInfo;
    /**
     * These five fields have no annotation, so Gson matches them by their exact field names, for
     * example the key customer_service_tel; renaming one of these fields changes the key it reads.
     */
    private String taqu_app_config_url;
    private String customer_service_tel;
    private String customer_service_info;
    private String chat_red_packet_open;
    private String live_open_quic;
    /**
     * Null when the key is absent. The getter hands out this same list instance, not a copy, so a
     * caller that edits the list changes this object.
     */
    @SerializedName("safe_domain")
    private ArrayList<String> urlSafeDomain;
    @SerializedName("live_stream_config")
    private String liveStreamConfig;

    public ZenrarenPropsInfo getZenrarenPropsInfo() {
        return zenrarenPropsInfo;
    }

    public void setZenrarenPropsInfo(ZenrarenPropsInfo zenrarenPropsInfo) {
        this.zenrarenPropsInfo = zenrarenPropsInfo;
    }

    /**
     * True only for the exact string "1"; null, "0", "true" or " 1" all give false. Calling equals
     * on the literal means a missing value cannot throw.
     */
    public boolean isLiveOpenQuic(){
        return "1".equals(live_open_quic);
    }

    public void setLive_open_quic(String live_open_quic) {
        this.live_open_quic = live_open_quic;
    }

    /**
     * Same rule as isLiveOpenQuic: only "1" counts as open, and a null field reads as closed.
     */
    public boolean isChat_red_packet_open(){
        return "1".equals(chat_red_packet_open);
    }

    public void setChat_red_packet_open(String chat_red_packet_open) {
        this.chat_red_packet_open = chat_red_packet_open;
    }

    public String getCustomer_service_info() {
        return customer_service_info;
    }

    public void setCustomer_service_info(String customer_service_info) {
        this.customer_service_info = customer_service_info;
    }

    public String getCustomer_service_tel() {
        return customer_service_tel;
    }

    public void setCustomer_service_tel(String customer_service_tel) {
        this.customer_service_tel = customer_service_tel;
    }

    public String getTaqu_app_config_url() {
        return taqu_app_config_url;
    }

    public void setTaqu_app_config_url(String taqu_app_config_url) {
        this.taqu_app_config_url = taqu_app_config_url;
    }
    
    public String getLiveVideoKbps() {
        return liveVideoKbps;
    }

    public void setLiveVideoKbps(String liveVideoKbps) {
        this.liveVideoKbps = liveVideoKbps;
    }

    public String getLiveStreamConfig() {
        return liveStreamConfig;
    }

    public void setLiveStreamConfig(String liveStreamConfig) {
        this.liveStreamConfig = liveStreamConfig;
    }

    public String getHostAudio() {
        return hostAudio;
    }

    public void setHostAudio(String hostAudio) {
        this.hostAudio = hostAudio;
    }

    public String getHostMiscPic() {
        return hostMiscPic;
    }

    public void setHostMiscPic(String hostMiscPic) {
        this.hostMiscPic = hostMiscPic;
    }

    public String getHostGoodsPic() {
        return hostGoodsPic;
    }

    public void setHostGoodsPic(String hostGoodsPic) {
        this.hostGoodsPic = hostGoodsPic;
    }

    public String getHostAvatar() {
        return hostAvatar;
    }

    public void setHostAvatar(String hostAvatar) {
        this.hostAvatar = hostAvatar;
    }

    public String getHostVideo() {
        return hostVideo;
    }

    public void setHostVideo(String hostVideo) {
        this.hostVideo = hostVideo;
    }

    public String getHostImg() {
        return hostImg;
    }

    public void setHostImg(String hostImg) {
        this.hostImg = hostImg;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getHelpCenter() {
        return helpCenter;
    }

    public void setHelpCenter(String helpCenter) {
        this.helpCenter = helpCenter;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public ArrayList<String> getUrlSafeDomain() {
        return urlSafeDomain;
    }

    public void setUrlSafeDomain(ArrayList<String> urlSafeDomain) {
        this.urlSafeDomain = urlSafeDomain;
    }
}
