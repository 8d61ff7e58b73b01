/*
 * Holds a ranking page: the ranked rows plus the viewer's weekly spend and an on-rank flag, both
 * plain ints that default to 0.
 */
package com.veltavio.zenraren.live.model;

import java.util.List;

/**
 * <p>排行列表信息</p>
 */
public class LiveRankListInfo {
	
	/**
	 * <p>排行信息</p>
	 */
	private List<LiveRankItemInfo> list;
	
	/**
	 * <p>本周消费</p>
	 */
	private int myWeekOutlay;

	/**
	 * <p>是否上榜</p>
	 */
	private int isOnRank;

	/**
	 * <p>排行信息</p>
	 */
	public List<LiveRankItemInfo> getList() {
		// Returns null when no list was set, unlike the online list getter, which creates an empty
		// one.
		return list;
	}

	public void setList(List<LiveRankItemInfo> list) {
		this.list = list;
	}

	/**
	 * <p>本周消费</p>
	 */
	public int getMyWeekOutlay() {
		return myWeekOutlay;
	}

	public void setMyWeekOutlay(int myWeekOutlay) {
		this.myWeekOutlay = myWeekOutlay;
	}

	/**
	 * <p>是否上榜</p>
	 */
	public int getIsOnRank() {
		return isOnRank;
	}

	public void setIsOnRank(int isOnRank) {
		this.isOnRank = isOnRank;
	}
}
