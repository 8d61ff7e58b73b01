/*
 * Serializable event describing a change in a friend relation: the other party's targetId and a
 * ChangeType. Both setters return this, so construction and setting can be chained in one
 * expression.
 */
package com.veltavio.zenraren.imchat.event;

import java.io.Serializable;

/**
 * 朋友关系改变
 */
public class EventFriendRelationChange implements Serializable{

	private static final long serialVersionUID = 8741421131224846000L;
	public enum ChangeType {add, delete, update, refresh,beRequire}

	private String targetId;
	/**
	 * Defaults to refresh when setType is never called.
	 */
	private ChangeType type = ChangeType.refresh;

	public EventFriendRelationChange(){
	}
	
	public EventFriendRelationChange(String targetId){
		this.targetId = targetId;
	}

	public String getTargetId() {
		return targetId;
	}

	public EventFriendRelationChange setTargetId(String targetId) {
		this.targetId = targetId;
		return this;
	}

	public ChangeType getType() {
		return type;
	}

	public EventFriendRelationChange setType(ChangeType type) {
		this.type = type;
		return this;
	}
	
}
