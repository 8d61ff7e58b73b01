/*
 * A message event for an activity broadcast that holds its type, its text content and a room
 * number to jump to, on top of the shared message fields.
 */
package com.veltavio.zenraren.common.event.live;

public class EventActivityGlobalBroadCast extends EventMsgBase {
	private String activityType;
	private String msgContent;
	private String rel;// 要跳转的房间号

	public static boolean isSupportActivity(String activityType) {
		// The literal is the receiver, so a null activityType returns false instead of throwing.
		return "".equals(activityType);
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}
}
