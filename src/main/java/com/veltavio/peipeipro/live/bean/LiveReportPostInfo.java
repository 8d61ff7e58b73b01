package com.veltavio.peipeipro.live.bean;

import com.google.gson.Gson;

/**
 * One reported chat line: who said it, its type and its text. Its string form is the JSON that the report sends.
 */
public class LiveReportPostInfo {

	private String account_uuid;
	private String nickname;
	private String type;
	private String content;

	public LiveReportPostInfo(String account_uuid, String nickname, String type, String content) {
		this.account_uuid = account_uuid;
		this.nickname = nickname;
		this.type = type;
		this.content = content;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
