/*
 * An event with no fields; receivers respond only to its arrival.
 */
package com.veltavio.zenraren.common.event;

public class KickedOfflineByOtherClient {
	public KickedOfflineByOtherClient() {
	}
}
