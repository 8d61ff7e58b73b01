/*
 * Field-less event class; posting an instance is the whole signal.
 */
package com.veltavio.zenraren.imchat.event;

public class EventStrangerMessageIgnore {
}
