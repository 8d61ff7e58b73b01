/*
 * Holds the room data a viewer receives about a live broadcast, filled in by Gson. Annotated
 * fields take their JSON key from @SerializedName; the rest are keyed by their own field names.
 * Status strings become booleans by comparison against fixed codes, so null or unknown codes read
 * as false. doExtra, from IDoExtra, rewrites non-empty image paths in place into full URLs on the
 * CDN hosts that CdnConfigHelper provides. Getters therefore return the rewritten values only
 * after it has run.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

public class AudienceLiveRoomInfo implements IDoExtra {

    @SerializedName("family_icon")
    private String familyIcon;
    @SerializedName("family_name")
    private String familyName;
    @SerializedName("activity_title")
    private String activityTitle;
    @SerializedName("meeting_loading")
    private String meetingLoading;
    /**
     * A meetingStatus of "1" makes isH2a true and "2" makes isH2h true; any other value, including
     * null, leaves both false.
     */
    @SerializedName("meeting_status")
    private String meetingStatus;
    /**
     * Only "1" counts as active in isPkPlusActivity.
     */
    @SerializedName("pk_plus_status")
    private String pkPlusStatus;
    /**
     * Both channels are RoomPkInfo objects read from their own JSON keys and are not touched by
     * doExtra.
     */
    @SerializedName("agora_channel")
    private RoomPkInfo agoraChannel;
    @SerializedName("pk_channel")
    private RoomPkInfo pkChannel;
    /**
     * avatar is the only field that doExtra resolves against the avatar host rather than the image
     * host.
     */
    private String avatar;
    private String host_uuid;
    private String host_intro;
    private String nickname;
    private String sex_type;
    private String is_follow;
    private String live_status;
    /**
     * stream_id, rtmp_url and cover_url are kept exactly as received; doExtra leaves them alone.
     */
    private String stream_id;
    private String rtmp_url;
    private String onlines;
    private String type;
    private String cover_url;
    private String title;
    /**
     * Starts as an empty string, so isDress is false unless the response or setDress supplies "1".
     */
    private String dress = "";
    /**
     * The five url_in_ fields arrive as paths, and doExtra turns each non-empty one into a full
     * image-host URL.
     */
    private String url_in_avatar;
    private String url_in_bg;
    private String url_in_left;
    private String url_in_right;
    private String url_in_avatar_bg;
    @SerializedName("live_no")
    private String liveNo;
    @SerializedName("live_end_tips")
    private String liveEndTips;
    @SerializedName("live_together")
    private String liveTogether;
    @SerializedName("bubble_url")
    private String bubbleUrl;

    public boolean isPkPlusActivity() {
        // Calling equals on the literal means a null pkPlusStatus returns false rather than
        // throwing.
        return "1".equals(pkPlusStatus);
    }

    public boolean isH2h() {
        return "2".equals(meetingStatus);
    }

    public boolean isH2a() {
        return "1".equals(meetingStatus);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHost_uuid(String host_uuid) {
        this.host_uuid = host_uuid;
    }

    public void setSex_type(String sex_type) {
        this.sex_type = sex_type;
    }

    public void setOnlines(String onlines) {
        this.onlines = onlines;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getTitle() {
        return title;
    }

    public String getLive_status() {
        return live_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHost_uuid() {
        return host_uuid;
    }

    public String getSex_type() {
        return sex_type;
    }

    public String getOnlines() {
        return onlines;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setRtmp_url(String rtmp_url) {
        this.rtmp_url = rtmp_url;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getRtmp_url() {
        return rtmp_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getHost_intro() {
        return host_intro;
    }

    public void setHost_intro(String host_intro) {
        this.host_intro = host_intro;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLiveNo() {
        return liveNo;
    }

    public void setLiveNo(String liveNo) {
        this.liveNo = liveNo;
    }

    public String getLiveEndTips() {
        return liveEndTips;
    }

    public void setLiveEndTips(String liveEndTips) {
        this.liveEndTips = liveEndTips;
    }

    /**
     * True only for the exact string "1"; the empty default and any other value give false.
     */
    public boolean isDress() {
        return !StringUtils.isEmpty(dress) && dress.equals("1");
    }

    public void setDress(String dress) {
        this.dress = dress;
    }

    public String getUrlInLeft() {
        return url_in_left;
    }

    public void setUrlInLeft(String url_in_left) {
        this.url_in_left = url_in_left;
    }

    public String getUrlInRight() {
        return url_in_right;
    }

    public void setUrlInRight(String url_in_right) {
        this.url_in_right = url_in_right;
    }

    public String getUrlInBg() {
        return url_in_bg;
    }

    public void setUrlInBg(String url_in_bg) {
        this.url_in_bg = url_in_bg;
    }

    public String getUrlInAvatar() {
        return url_in_avatar;
    }

    public void setUrlInAvatar(String url_in_avatar) {
        this.url_in_avatar = url_in_avatar;
    }

    public String getUrlInAvatarBg() {
        return url_in_avatar_bg;
    }

    public void setUrlInAvatarBg(String url_in_avatar_bg) {
        this.url_in_avatar_bg = url_in_avatar_bg;
    }

    public String getFamilyIcon() {
        return familyIcon;
    }

    public void setFamilyIcon(String familyIcon) {
        this.familyIcon = familyIcon;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getMeetingLoading() {
        return meetingLoading;
    }

    public void setMeetingLoading(String meetingLoading) {
        this.meetingLoading = meetingLoading;
    }

    public String getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(String meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public String getPkPlusStatus() {
        return pkPlusStatus;
    }

    public void setPkPlusStatus(String pkPlusStatus) {
        this.pkPlusStatus = pkPlusStatus;
    }

    public RoomPkInfo getAgoraChannel() {
        return agoraChannel;
    }

    public void setAgoraChannel(RoomPkInfo agoraChannel) {
        this.agoraChannel = agoraChannel;
    }

    public RoomPkInfo getPkChannel() {
        return pkChannel;
    }

    public void setPkChannel(RoomPkInfo pkChannel) {
        this.pkChannel = pkChannel;
    }

    public String getBubbleUrl() {
        return bubbleUrl;
    }

    public void setBubbleUrl(String bubbleUrl) {
        this.bubbleUrl = bubbleUrl;
    }

    @Override
    public void doExtra(IResponseInfo responseInfo) {
        // Each block rewrites one field in place, and only when that field is not empty. The
        // responseInfo argument is never read.
        if (StringUtils.isNotEmpty(url_in_left)) {
            url_in_left = ImageUrlUtils.getFullUrl(CdnConfigHelper.getInstance()
                    .getImageHost(), url_in_left);

        }
        if (StringUtils.isNotEmpty(url_in_right)) {
            url_in_right = ImageUrlUtils.getFullUrl(CdnConfigHelper.getInstance()
                    .getImageHost(), url_in_right);

        }
        if (StringUtils.isNotEmpty(url_in_bg)) {
            url_in_bg = ImageUrlUtils.getFullUrl(CdnConfigHelper.getInstance()
                    .getImageHost(), url_in_bg);

        }
        if (StringUtils.isNotEmpty(url_in_avatar)) {
            url_in_avatar = ImageUrlUtils.getFullUrl(CdnConfigHelper.getInstance()
                    .getImageHost(), url_in_avatar);

        }
        if (StringUtils.isNotEmpty(url_in_avatar_bg)) {
            url_in_avatar_bg = ImageUrlUtils.getFullUrl(CdnConfigHelper.getInstance()
                    .getImageHost(), url_in_avatar_bg);

        }
        // Goes through setAvatar, which assigns the field directly, so the effect is the same as
        // the plain assignments in the other blocks.
        if (StringUtils.isNotEmpty(avatar)) {
            setAvatar(ImageUrlUtils.getFullUrl(CdnConfigHelper.getInstance()
                    .getAvatarHost(), avatar));
        }
        // familyIcon and bubbleUrl use the image host, like the url_in_ fields.
        if (StringUtils.isNotEmpty(familyIcon)) {
            familyIcon = ImageUrlUtils.getFullUrl(CdnConfigHelper.getInstance()
                    .getImageHost(), familyIcon);
        }
        if (StringUtils.isNotEmpty(bubbleUrl)) {
            bubbleUrl = ImageUrlUtils.getFullUrl(CdnConfigHelper.getInstance()
                    .getImageHost(), bubbleUrl);
        }
    }

}
