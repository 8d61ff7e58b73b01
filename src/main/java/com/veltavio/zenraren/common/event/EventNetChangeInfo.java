/*
 * Reports a network change as two flags: whether the connection is mobile, and whether any
 * connection exists.
 */
package com.veltavio.zenraren.common.event;

public class EventNetChangeInfo {

	private boolean isMobile;
	private boolean isNetworkConnected;

	public EventNetChangeInfo(boolean isMobile, boolean isNetworkConnected) {
		this.isMobile = isMobile;
		this.isNetworkConnected = isNetworkConnected;
	}

	public boolean isMobile() {
		return isMobile;
	}

	/**
	 * Writes the same flag that isMobile() returns.
	 */
	public void setIsWifiChangeToMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}

	public boolean isNetworkConnected() {
		return isNetworkConnected;
	}

	public void setIsNetworkConnected(boolean isNetworkConnected) {
		this.isNetworkConnected = isNetworkConnected;
	}
}
