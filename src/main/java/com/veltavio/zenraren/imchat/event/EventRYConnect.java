/*
 * Event carrying one flag that reports whether a connection attempt succeeded; the constructor
 * sets it and the setter can overwrite it.
 */
package com.veltavio.zenraren.imchat.event;

/**
 * 判断融云是否连接成功
 *
 */
public class EventRYConnect {

	private boolean isConnectSuccess;
	

	public EventRYConnect(boolean isConnectSuccess){
		this.isConnectSuccess = isConnectSuccess;
	}


	public boolean isConnectSuccess() {
		return isConnectSuccess;
	}

	public void setIsConnectSuccess(boolean isConnectSuccess) {
		this.isConnectSuccess = isConnectSuccess;
	}
	
}
