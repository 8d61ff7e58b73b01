/*
 * An event object with no fields, where only its type carries meaning.
 */
package com.veltavio.zenraren.common.event.call;

/**
 * 邀请对象关闭事件
 */

public class EventinviteFinish {
	public EventinviteFinish() {

	}
}
