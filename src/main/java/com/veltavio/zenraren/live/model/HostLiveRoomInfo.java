/*
 * Carries a host's live room state: title, stream id, push address, live status, online count,
 * decoration image addresses, family and activity data, end-of-live tips, and two RoomPkInfo
 * channels. Most members are plain accessors. Two boolean checks, isPkPlusActivity and isDress,
 * turn string flags into booleans by testing for exactly "1". Gson annotations rename the
 * camel-case fields. The snake-case fields carry no annotation, so under Gson's default naming
 * they bind by their own names.
 */
package com.veltavio.zenraren.live.model;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class HostLiveRoomInfo {

	private String host_uuid;

	private String title;

	private String stream_id;

	private String rtmp_url;

	private String live_status;

	private String onlines;

	@SerializedName("live_no")
	private String liveNo;

	private String url_in_avatar;

	private String url_in_avatar_bg;

	private String url_in_left;

	private String url_in_right;

	private String url_in_bg;

	/**
	 * Starts as an empty string rather than null, so isDress reports false until a value is set.
	 */
	private String dress = "";

	/**
	 * Holds an org.json JSONObject, not a Gson-mapped bean, and is handed out by getStream_json
	 * without any copy.
	 */
	private JSONObject stream_json;

	@SerializedName("family_name")
	private String familyName;

	@SerializedName("family_icon")
	private String familyIcon;

	@SerializedName("activity_title")
	private String activityTitle;

	@SerializedName("bubble_url")
	private String bubbleUrl;

	@SerializedName("live_end_tips")
	private String liveEndTips;

	/**
	 * 王者联播频道
	 */
	@SerializedName("pk_channel")
	private RoomPkInfo pkChannel;

	/**
	 * Uses the same RoomPkInfo type as pkChannel but a separate JSON key. The two channels are
	 * stored and returned independently.
	 */
	@SerializedName("agora_channel")
	private RoomPkInfo agoraChannel;

	@SerializedName("pk_plus_status")
	private String pkPlusStatus;

	/**
	 * Calls equals on the literal so a null pkPlusStatus yields false instead of throwing. "1"
	 * gives true. Any other value, such as "0", "2", "" or null, gives false.
	 */
	public boolean isPkPlusActivity() {
		return "1".equals(pkPlusStatus);
	}

	public String getHost_uuid() {
		return host_uuid;
	}

	public void setHost_uuid(String host_uuid) {
		this.host_uuid = host_uuid;
	}

	public JSONObject getStream_json() {
		return stream_json;
	}

	public void setStream_json(JSONObject stream_json) {
		this.stream_json = stream_json;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStream_id(String stream_id) {
		this.stream_id = stream_id;
	}

	public void setRtmp_url(String rtmp_url) {
		this.rtmp_url = rtmp_url;
	}

	public void setLive_status(String live_status) {
		this.live_status = live_status;
	}

	public void setOnlines(String onlines) {
		this.onlines = onlines;
	}

	public String getTitle() {
		return title;
	}

	public String getStream_id() {
		return stream_id;
	}

	public String getRtmp_url() {
		return rtmp_url;
	}

	public String getLive_status() {
		return live_status;
	}

	public String getOnlines() {
		return onlines;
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
	 * True only when dress is exactly "1". StringUtils.isEmpty treats both null and "" as empty,
	 * so setDress(null) or the initial "" returns false without ever reaching equals.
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

	public RoomPkInfo getPkChannel() {
		return pkChannel;
	}

	public void setPkChannel(RoomPkInfo pkChannel) {
		this.pkChannel = pkChannel;
	}

	public RoomPkInfo getAgoraChannel() {
		return agoraChannel;
	}

	public void setAgoraChannel(RoomPkInfo agoraChannel) {
		this.agoraChannel = agoraChannel;
	}

	public String getPkPlusStatus() {
		return pkPlusStatus;
	}

	public void setPkPlusStatus(String pkPlusStatus) {
		this.pkPlusStatus = pkPlusStatus;
	}

	public String getBubbleUrl() {
		return bubbleUrl;
	}

	public void setBubbleUrl(String bubbleUrl) {
		this.bubbleUrl = bubbleUrl;
	}
}
