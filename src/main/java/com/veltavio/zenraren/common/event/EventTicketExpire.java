/*
 * An event with no fields; receivers can react only to its type.
 */
package com.veltavio.zenraren.common.event;

/**
 * Description ticket过期事件
 */
public class EventTicketExpire {

	public EventTicketExpire() {
	}
}
