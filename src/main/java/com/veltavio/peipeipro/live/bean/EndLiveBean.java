/*
 * Holds the end-of-live summary as four strings with getters only; the live time and online count
 * stay text, not numbers.
 */
package com.veltavio.peipeipro.live.bean;

/**
 * 结束直播的统计信息
 */
public class EndLiveBean {

	private String avatar;
	private String nickname;
	private String live_time;
	private String onlines_num;

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getLive_time() {
		return live_time;
	}

	public String getOnlines_num() {
		return onlines_num;
	}
}
