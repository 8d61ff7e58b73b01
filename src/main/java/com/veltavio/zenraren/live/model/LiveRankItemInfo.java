/*
 * Represents one row of a ranking list: a ranked user, a title row or an empty placeholder, chosen
 * by type. Gson-mapped fields fill user rows. The extra constructors build title and empty rows
 * locally, setting only type, emptyRes and nickname.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>排行信息</p>
 */
public class LiveRankItemInfo {
	
	/**
	 * Row kinds stored in type. A new row defaults to LIVE_RANK_TYPE_ITEM unless a constructor or
	 * setType changes it.
	 */
	public static final int LIVE_RANK_TYPE_ITEM = 0; // 排行项
	public static final int LIVE_RANK_TYPE_TITLE = 1; // title
	public static final int LIVE_RANK_TYPE_EMPTY = 2; // 排行空

	/**
	 * <p>排行类别</p>
	 */
	private int type = LIVE_RANK_TYPE_ITEM;

	/**
	 * <p>账号ID</p>
	 */
	@SerializedName("account_uuid")
	private String accountUuid;
	
	/**
	 * <p>头像URL</p>
	 */
	private String avatar;
	
	/**
	 * <p>昵称</p>
	 */
	private String nickname;
	
	/**
	 * <p>贡献值</p>
	 */
	@SerializedName("devote_num")
	private String devoteNum;

	/**
	 * <p>排名</p>
	 */
	private int rank;
	
	/**
	 * <p>空TYPE SEX  gone 掉</p>
	 */
	private int emptyRes;

	/**
	 * <p>是否是主播</p>
	 */
	private String isHost;

	/**
	 * <p>性别类型</p>
	 * <ul>
	 * 0：未知
	 * 1：男
	 * 2：女
	 * </ul>
	 */
	private String sex_type;

	public String getSex_type() {
		return sex_type;
	}

	public void setSex_type(String sex_type) {
		this.sex_type = sex_type;
	}

	/**
	 * The no-argument constructor keeps type as LIVE_RANK_TYPE_ITEM and leaves every other field
	 * at its default.
	 */
	public LiveRankItemInfo(){

	}

	/**
	 * Sets only the row kind, as for a title row; all user fields stay null and rank stays 0.
	 */
	public LiveRankItemInfo(int type) {

		this.type = type;
	}


	/**
	 * Builds a placeholder row. The row text goes in nickname, emptyRes is stored as given, and
	 * the account, avatar and devote fields stay null.
	 */
	public LiveRankItemInfo(int type, int emptyRes, String nickname) {
		this.type = type;
		this.emptyRes = emptyRes;
		this.nickname = nickname;
	}


	public String getAccountUuid() {
		return accountUuid;
	}

	public void setAccountUuid(String accountUuid) {
		this.accountUuid = accountUuid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDevoteNum() {
		return devoteNum;
	}

	public void setDevoteNum(String devoteNum) {
		this.devoteNum = devoteNum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getEmptyRes() {
		return emptyRes;
	}

	public void setEmptyRes(int emptyRes) {
		this.emptyRes = emptyRes;
	}

	/**
	 * Kept as a raw string, with no boolean helper in this class.
	 */
	public String getIsHost() {
		return isHost;
	}

	public void setIsHost(String isHost) {
		this.isHost = isHost;
	}

}
