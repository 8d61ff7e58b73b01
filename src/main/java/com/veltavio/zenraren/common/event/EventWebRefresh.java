package com.veltavio.zenraren.common.event;

/**
 * Description WebView 强制刷新
 */
public class EventWebRefresh {

	/**
	 * Carries no data; receivers can only react to its type.
	 */
	public EventWebRefresh() {}

}
