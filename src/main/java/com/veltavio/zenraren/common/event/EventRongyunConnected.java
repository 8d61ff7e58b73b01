/*
 * An event with no fields; receivers respond only to its arrival.
 */
package com.veltavio.zenraren.common.event;

/**
 * Description 融云重连
 */
public class EventRongyunConnected {

	public EventRongyunConnected() {}

}
