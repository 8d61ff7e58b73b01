/*
 * A follow-state change for one user uuid; the flag can be set only through the constructor, which
 * takes the uuid first.
 */
package com.veltavio.zenraren.common.event;

/**
 * Description 是否关注刷新
 */
public class EventOperateFocus {

	private boolean isFocus;
	private String uuid;

	public EventOperateFocus(String uuid, boolean isFocus) {
		this.uuid = uuid;
		this.isFocus = isFocus;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean isFocus() {
		return isFocus;
	}

}
