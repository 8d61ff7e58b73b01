/*
 * Represents a row in the room manager list. A row is either a user with id, nickname, sex, avatar
 * and online flag, or a footer marker built with the boolean constructor. isOnline is filled as a
 * boolean from is_online, while the string setter turns "1" into true.
 */
package com.veltavio.zenraren.live.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * <p>设置管理信息</p>
 */
public class LiveRoomManageInfo {
	/** 是否是最后footer */
	private boolean isFooter;
	
	/**
	 * <p>账号ID</p>
	 */
	@SerializedName("account_uuid")
	private String accountUuid;
	
	/**
	 * <p>昵称</p>
	 */
	private String nickname;
	
	/**
	 * <p>性别</p>
	 * <li>0，表示性别未知</>
	 * <li>1，表示男性</>
	 * <li>2，表示女性</>
	 */
	@SerializedName("sex_type")
	private String sexType;
	
	/**
	 * <p>头像URL</p>
	 */
	private String avatar;
	
	/**
	 * <p>是否在线</p>
	 */
	@SerializedName("is_online")
	private boolean isOnline;

	/**
	 * Creates a user row; isFooter stays false.
	 */
	public LiveRoomManageInfo(){}
	
	/**
	 * Footer rows carry no user data, so every other field stays null or false.
	 */
	public LiveRoomManageInfo(boolean isFooter) {
		this.isFooter = isFooter;
	}

	/**
	 * <p>账号ID</p>
	 */
	public String getAccountUuid() {
		return accountUuid;
	}

	public void setAccountUuid(String accountUuid) {
		this.accountUuid = accountUuid;
	}

	/**
	 * <p>昵称</p>
	 */
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * <p>性别</p>
	 * <li>0，表示性别未知</>
	 * <li>1，表示男性</>
	 * <li>2，表示女性</>
	 */
	public String getSexType() {
		return sexType;
	}

	public void setSexType(String sexType) {
		this.sexType = sexType;
	}

	/**
	 * <p>头像URL</p>
	 */
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * <p>是否在线</p>
	 */
	public boolean isOnline() {
		return isOnline;
	}

	public void setIsOnline(String isOnline) {
		// Only "1" gives true; null, empty or any other string gives false.
		this.isOnline = !TextUtils.isEmpty(isOnline) && "1".equals(isOnline);
	}

	public boolean isFooter() {
		return isFooter;
	}
	
}
