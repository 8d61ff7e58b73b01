/*
 * Holds a live room's details: title, cover, stream id, RTMP address, live status and a stream
 * JSON object. It also holds host profile fields such as avatar, nickname, sex, online count and
 * follow flag. Every value is kept exactly as given, mostly as strings, with all setters placed
 * before the getters and no checks or conversion.
 */
package com.veltavio.zenraren.live.model;

import org.json.JSONObject;

public class LiveRoomInfo {
	
	private String title;
	private String cover_url;
	private String stream_id;
	private String rtmp_url;
	private String live_status;
	/**
	 * Kept as an org.json JSONObject rather than a string. The getter returns this same instance,
	 * so edits made through it change this object's state.
	 */
	private JSONObject stream_json;
	private String avatar;
	private String nickname;
	private String host_uuid;
	private String sex_type;
	/**
	 * Online count and follow flag are kept as strings and never parsed here.
	 */
	private String onlines;
	private String is_follow;
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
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

	public void setStream_json(JSONObject stream_json) {
		this.stream_json = stream_json;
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
	public String getCover_url() {
		return cover_url;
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
	public JSONObject getStream_json() {
		return stream_json;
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

}
