/*
 * Describes a host's call settings as parsed by Gson. It covers the account, avatar, audio intro
 * and its duration, audio and video prices with their maxima, and the call, position and video
 * statuses. It also holds level data, group name, invitation counts and a nested video intro. The
 * class is Serializable. doExtra rewrites the avatar and audio intro through ImageUrlUtils and
 * then hands the nested video intro its own doExtra.
 */
package com.veltavio.zenraren.call.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.io.Serializable;

/**
 * 聊天房主播信息
 */
public class CallHostSettingInfo implements IDoExtra,Serializable{
    /**
     * Mapped from account_uuid; the Java name differs from the JSON key.
     */
    @SerializedName("account_uuid")
    private String accountUUid;
    /**
     * Initialised to an empty string, so an instance built with the default constructor has a
     * non-null avatar until one is set.
     */
    private String avatar = "";
    @SerializedName("audio_intro")
    private String audioIntro;
    /**
     * The duration key lands here, kept as a string.
     */
    @SerializedName("duration")
    private String audioTime;

    /**
     * The audio price is a string while its maximum, price_max, is an int. video_price and
     * video_price_max follow the same split, so callers convert the string before comparing it
     * with the maximum.
     */
    private String price;

    @SerializedName("price_max")
    private int price_max;

    @SerializedName("call_status")
    private String callStatus;

    @SerializedName("position_status")
    private String positionStatus;

    /**
     * Nested remaining and total counts from invite_user. Its class is Serializable, so
     * serializing this object can include it.
     */
    @SerializedName("invite_user")
    private InvitationUserCountInfo invitationCountInfo;

    private String caller_level_relation;
    private String caller_level;//当前主播等级
    private String video_price;//视频费用
    @SerializedName("video_price_max")
    private int video_price_max;
    @SerializedName("video_status")
    private String videoStatus;//视频状态
    private VideoIntroInfo video_intro;//视频语音介绍
    private String caller_group_name;

    public String getCaller_group_name() {
        return caller_group_name;
    }

    public void setCaller_group_name(String caller_group_name) {
        this.caller_group_name = caller_group_name;
    }

    public VideoIntroInfo getVideo_intro() {
        return video_intro;
    }

    public void setVideo_intro(VideoIntroInfo video_intro) {
        this.video_intro = video_intro;
    }

    public String getVideo_price() {
        return video_price;
    }

    public void setVideo_price(String video_price) {
        this.video_price = video_price;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getVideo_price_max() {
        return video_price_max;
    }

    public void setVideo_price_max(int video_price_max) {
        this.video_price_max = video_price_max;
    }

    public String getCaller_level() {
        return caller_level;
    }

    public void setCaller_level(String caller_level) {
        this.caller_level = caller_level;
    }

    public String getCaller_level_relation() {
        return caller_level_relation;
    }

    public void setCaller_level_relation(String caller_level_relation) {
        this.caller_level_relation = caller_level_relation;
    }

    public InvitationUserCountInfo getInvitationCountInfo() {
        return invitationCountInfo;
    }

    public void setInvitationCountInfo(InvitationUserCountInfo invitationCountInfo) {
        this.invitationCountInfo = invitationCountInfo;
    }

    public String getPositionStatus() {
        return positionStatus;
    }

    public void setPositionStatus(String positionStatus) {
        this.positionStatus = positionStatus;
    }

    public int getPrice_max() {
        return price_max;
    }

    public void setPrice_max(int price_max) {
        this.price_max = price_max;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getAccountUUid() {
        return accountUUid;
    }

    public void setAccountUUid(String accountUUid) {
        this.accountUUid = accountUUid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAudioIntro() {
        return audioIntro;
    }

    public void setAudioIntro(String audioIntro) {
        this.audioIntro = audioIntro;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    @Override
    public void doExtra(IResponseInfo info) {
        // Uses the single-argument resolveImageUrl, unlike the sibling beans that pass the CDN
        // image base explicitly.
        avatar = ImageUrlUtils.resolveImageUrl(avatar);
        // The audio intro is resolved against the audio base from CdnConfigHelper, not the image
        // base.
        audioIntro = ImageUrlUtils.resolveUrl(CdnConfigHelper.getInstance().getAudioUrl(), audioIntro);
        // video_intro may be absent from the response, so it is checked before the call is
        // forwarded.
        if(video_intro != null){
            video_intro.doExtra(info);
        }
    }
}
