/*
 * A serializable event with no fields; only its type carries meaning.
 */
package com.veltavio.zenraren.common.event;

import java.io.Serializable;

/**
 * Description 成为主播
 */
public class EventIsHost implements Serializable {
	private static final long serialVersionUID = 211944560904749906L;

	public EventIsHost() {
	}

}
