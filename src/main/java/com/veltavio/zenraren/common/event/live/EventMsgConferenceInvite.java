/*
 * A base-message event that adds one invite text field with a plain getter and setter.
 */
package com.veltavio.zenraren.common.event.live;

public class EventMsgConferenceInvite extends EventMsgBase {
	private String inviteMsg;

	public String getInviteMsg() {
		return inviteMsg;
	}

	public void setInviteMsg(String inviteMsg) {
		this.inviteMsg = inviteMsg;
	}
}
