/*
 * Describes one entry in a room's online list. An entry is either a user, with id, nickname, sex,
 * avatar, manager flag, spend and wealth level, or a footer row whose type picks visitors, more or
 * none. setIsManage turns a string flag into a boolean, and isFemale derives a display choice from
 * sex_type.
 */
package com.veltavio.zenraren.live.model;

import android.text.TextUtils;

/**
 * <p>直播间在线用户条目</p>
 */
public class LiveRoomOnlineItemInfo {
	
	/**
	 * Footer kinds for type. A plain user entry keeps the default 0, which matches none of them.
	 */
	public static final int TYPE_FOOTER_VISITOR = 1;
	public static final int TYPE_FOOTER_MORE = 2;
	public static final int TYPE_FOOTER_NULL = 3;
	
	/** 类型  */
	private int type;
	
	/** 类型 visitors 游客数  */
	private int visitors;
	
	/** iconLevel  */
	private String iconLevel;

	/** 是否隐藏 false 1 */
	private int moreViewer;
	
	/**
	 * <p>账号ID</p>
	 */
	private String accountUuid;
	
	/**
	 * <p>昵称</p>
	 */
	private String nickname;
	
	/**
	 * <p>性别</p>
	 * <ul>
	 * <li>0:empty</li>
	 * <li>1:male</li>
	 * <li>2:femail</li>
	 * </ul>
	 */
	private String sex_type;
	
	/**
	 * <p>房管标识</p>
	 */
	private boolean isManage;

	/**
	 * <p>avatar</p>
	 */
	private String avatar;
	
	/**
	 * <p>消费</p>
	 */
	private String outlay;

	/**
	 * <p>财富等级</p>
	 */
	private String wealthLevel;

	/**
	 * <p>性别显示  0:empty  1:male  2:femail</p>
	 */
	public boolean isFemale(){
		// A null or empty sex_type counts as female, as does "2". "0", "1" and any other non-empty
		// value return false.
		if( TextUtils.isEmpty(sex_type) || sex_type.equals("2")) return true;
		return false;
	}
	
	public String getSex_type() {
		return sex_type;
	}

	public void setSex_type(String sex_type) {
		this.sex_type = sex_type;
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
	 * <p>avatar</p>
	 */
	public String getAvatar() {
		return avatar;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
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
	 * <p>房管标识</p>
	 */
	public boolean getIsManage() {
		// Returns a boolean, though the setter takes a String.
		return isManage;
	}

	public void setIsManage(String isManage) {
		// True only when the string is exactly "1"; null and empty give false.
		this.isManage = !TextUtils.isEmpty(isManage) && isManage.equals("1");
	}

	/**
	 *  类型
     */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Visitor count, which is 0 unless set.
	 */
	public int getVisitors() {
		return visitors;
	}

	public void setVisitors(int visitors) {
		this.visitors = visitors;
	}


	public String getOutlay() {
		return outlay;
	}

	public void setOutlay(String outlay) {
		this.outlay = outlay;
	}
	
	public String getWealthLevel() {
		return wealthLevel;
	}



	public void setWealthLevel(String wealthLevel) {
		this.wealthLevel = wealthLevel;
	}


	public int getMoreViewer() {
		return moreViewer;
	}


	public void setMoreViewer(int moreViewer) {
		this.moreViewer = moreViewer;
	}


	public String getIconLevel() {
		return iconLevel;
	}


	public void setIconLevel(String iconLevel) {
		this.iconLevel = iconLevel;
	}
}
