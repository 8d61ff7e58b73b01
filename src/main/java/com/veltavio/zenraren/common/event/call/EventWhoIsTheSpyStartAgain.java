/*
 * An event with no fields, so its type alone is the signal and it carries no data.
 */
package com.veltavio.zenraren.common.event.call;

/**
 * 自由找卧底--开始新的游戏
 */

public class EventWhoIsTheSpyStartAgain {
	public EventWhoIsTheSpyStartAgain() {
	}
}
