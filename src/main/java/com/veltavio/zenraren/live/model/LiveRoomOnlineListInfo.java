/*
 * Holds a room's online list: the max number, visitor and total viewer counts, the user entries
 * and the viewer's own entry. getList never returns null.
 */
package com.veltavio.zenraren.live.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>直播间在线用户信息</p>
 */
public class LiveRoomOnlineListInfo {

	/**
	 * <p>最大数量</p>
	 */
	private int maxNum;
	
	/**
	 * <p>游客数量  注：游客数量包含在线人数，即 游客数量=游客数小于在线人数时显示在线人数，否则显示游客数</p>
	 */
	private int visitors;
	
	/**
	 * <p>累计观众数</p>
	 */
	private int totalViewer;
	
	/**
	 * <p>用户信息</p>
	 */
	private List<LiveRoomOnlineItemInfo> list;
	
	/**
	 * <p>我的信息</p>
	 */
	private LiveRoomOnlineItemInfo myInfo;
	
	/**
	 * <p>获取 我的信息</p>
	 */
	public LiveRoomOnlineItemInfo getMyInfo() {
		// May be null when no own entry was set.
		return myInfo;
	}

	public void setMyInfo(LiveRoomOnlineItemInfo myInfo) {
		this.myInfo = myInfo;
	}

	/**
	 * <p>用户信息</p>
	 */
	public List<LiveRoomOnlineItemInfo> getList() {
		// Creates and stores an empty list when none was set. Callers can then iterate or add
		// without a null check, and later calls return that same list.
		if (list == null) {
			return list = new ArrayList<>();
		}
		return list;
	}
	
	public void setList(List<LiveRoomOnlineItemInfo> list) {
		this.list = list;
	}

	/**
	 * <p>游客数量  注：游客数量包含在线人数，即 游客数量=游客数小于在线人数时显示在线人数，否则显示游客数</p>
	 */
	public int getVisitors() {
		return visitors;
	}

	public void setVisitors(int visitors) {
		this.visitors = visitors;
	}

	/**
	 * <p>累计观众数</p>
	 */
	public int getTotalViewer() {
		return totalViewer;
	}

	public void setTotalViewer(int totalViewer) {
		this.totalViewer = totalViewer;
	}

	/**
	 * <p>最大数量</p>
	 */
	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}
	
	

}
