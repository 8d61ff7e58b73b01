/*
 * A push-setting change for one user uuid; the flag can be set only through the constructor, which
 * takes the uuid first.
 */
package com.veltavio.zenraren.common.event;

/**
 * Description 是否推送刷新
 */
public class EventOperatePush {

	private boolean isPush;
	private String uuid;

	public EventOperatePush(String uuid, boolean isPush) {
		this.uuid = uuid;
		this.isPush = isPush;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean isPush() {
		return isPush;
	}

}
