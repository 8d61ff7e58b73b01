/*
 * Holds two parsed lists, one of AnchorInfo hosts and one of LiveHotEmptyInfo entries; either list
 * stays null if the data lacks it.
 */
package com.veltavio.zenraren.live.model;

import java.util.List;

public class LiveHotInfo {

	private List<AnchorInfo>  hostList;
	private List<LiveHotEmptyInfo>  emptyList;

	public List<AnchorInfo> getHostList() {
		return hostList;
	}

	public void setHostList(List<AnchorInfo> hostList) {
		this.hostList = hostList;
	}

	public List<LiveHotEmptyInfo> getEmptyList() {
		return emptyList;
	}
	public void setEmptyList(List<LiveHotEmptyInfo> emptyList) {
		this.emptyList = emptyList;
	}
	
}
