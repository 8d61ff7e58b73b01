/*
 * Holds a followed host's live flag and avatar as plain strings, set and read through paired
 * accessors with no conversion.
 */
package com.veltavio.zenraren.live.model;

/**
 * <p>关注主播状态</p>
 */
public class LiveMineFocusInfo {

	/**
	 * <p>是开播状态  (1)否 (2) 是</p>
	 */
	private String living;
	
	/**
	 * <p>主播头像</p>
	 */
	private String avatar;
	
	public String getLiving() {
		return living;
	}
	public void setLiving(String living) {
		this.living = living;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
