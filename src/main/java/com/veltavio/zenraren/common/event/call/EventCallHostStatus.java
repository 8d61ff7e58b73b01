package com.veltavio.zenraren.common.event.call;

/**
 * The user's call host state changed (online, prices, settings); screens showing it reload.
 */
public class EventCallHostStatus {
}
