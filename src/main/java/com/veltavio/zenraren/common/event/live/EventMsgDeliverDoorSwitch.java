/*
 * A base-message event that turns a text switch state into a boolean open flag.
 */
package com.veltavio.zenraren.common.event.live;

public class EventMsgDeliverDoorSwitch extends EventMsgBase {
	private boolean isOpen;

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(String isOpen) {
		// Only the exact text "open" gives true.
		this.isOpen = "open".equals(isOpen);
	}

	@Override
	public String toString() {
		return "EventMsgDeliverDoorSwitch{" +
				"isOpen=" + isOpen +
				'}';
	}
}
