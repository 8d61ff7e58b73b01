/*
 * Describes a prop-use message as plain strings: who used it (accountUuid, nickName), which prop
 * (propCode, propName) and the text to show (msgContent). No value is checked or normalised, and
 * every field is null until set. toString lists all five fields and prints null ones as "null".
 */
package com.veltavio.zenraren.common.event.live;

public class EventMsgPropUse extends EventMsgBase {

	private String accountUuid;
	private String nickName;
	private String propCode;
	private String propName;
	private String msgContent;

	public String getPropCode() {
		return propCode;
	}

	public void setPropCode(String propCode) {
		this.propCode = propCode;
	}

	public String getAccountUuid() {
		return accountUuid;
	}

	public void setAccountUuid(String accountUuid) {
		this.accountUuid = accountUuid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPropName() {
		return propName;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public String toString() {
		return "EventMsgPropUse{" +
				"accountUuid='" + accountUuid + '\'' +
				", nickName='" + nickName + '\'' +
				", propCode='" + propCode + '\'' +
				", propName='" + propName + '\'' +
				", msgContent='" + msgContent + '\'' +
				'}';
	}
}
