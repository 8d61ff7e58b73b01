/*
 * Serializable base for message-list entries, holding a MessageType, a gift flag, a remaining
 * count and a uuid. equals and hashCode read only uuid, so entries sharing a uuid are equal and
 * hash alike whatever else differs.
 */
package com.veltavio.zenraren.imchat.model;

public class MessageHomeBaseEntity implements java.io.Serializable {

	public static enum MessageType{
		user,//用户
		strangerUser //陌生人
	}

	private boolean serviceHasGift; //是否有赠送

	/**
	 * Defaults to strangerUser; it is protected so that subclass constructors can assign it
	 * directly.
	 */
	protected MessageType messageType = MessageType.strangerUser;

	public boolean isServiceHasGift() {
		return serviceHasGift;
	}

	public void setServiceHasGift(boolean serviceHasGift) {
		this.serviceHasGift = serviceHasGift;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}


	protected String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	private int messageLeftCount; //剩余条数

	public int getMessageLeftCount() {
		return messageLeftCount;
	}

	public void setMessageLeftCount(int messageLeftCount) {
		this.messageLeftCount = messageLeftCount;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof  MessageHomeBaseEntity)) return false;

		MessageHomeBaseEntity entity = (MessageHomeBaseEntity) obj;

		// Two null uuids count as equal; a null against a non-null does not.
		if (uuid != null ? !uuid.equals(entity.uuid) : entity.uuid != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// A null uuid hashes to 0, which matches the null case in equals.
		return uuid != null ? uuid.hashCode() : 0;
	}
}
