/*
 * Empty event class; receivers react to its type alone.
 */
package com.veltavio.zenraren.imchat.event;

public class EventRefreshDianZan {

}
