/*
 * Plain holder of one room's host fields; every value is a string, is_follow included, and only
 * the avatar can be changed after it is filled.
 */
package com.veltavio.peipeipro.live.bean;

/**
 * 直播间信息
 */
public class LiveRoomInfo {

	private String host_uuid;
	private String nickname;
	private String avatar;
	private String onlines;
	private String game_name;
	private String title;
	private String is_follow;

	public String getHost_uuid() {
		return host_uuid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getOnlines() {
		return onlines;
	}

	public String getGame_name() {
		return game_name;
	}

	public String getTitle() {
		return title;
	}

	public String getIs_follow() {
		return is_follow;
	}
}
