/*
 * Event payload that carries one video JSON string. The constructor sets it, and the setter can
 * replace it.
 */
package com.veltavio.zenraren.common.event.call;

public class EventVideoRecordUrl {
	private String videoJson ;

	public EventVideoRecordUrl(String videoJson) {
		this.videoJson = videoJson;
	}

	public String getVideoJson() {
		return videoJson;
	}

	public void setVideoJson(String videoJson) {
		this.videoJson = videoJson;
	}
}
