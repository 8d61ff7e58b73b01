/*
 * Empty type with no members, so an instance carries meaning only through its class.
 */
package com.veltavio.zenraren.common.event.live;

public class EventTradeSuccess {
}
