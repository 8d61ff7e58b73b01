/*
 * An event with no fields; posting it is the whole signal.
 */
package com.veltavio.zenraren.common.event;

/**
 * Description 主播端录像上传完成
 */
public class EventRecordingVideoFinish {

	public EventRecordingVideoFinish() {
		
	}
	

}
