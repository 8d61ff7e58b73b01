/*
 * Serializable event with no fields; its type alone carries the signal.
 */
package com.veltavio.zenraren.imchat.event;

import java.io.Serializable;

/**
 * 刷新消息达到率
 */
public class EventMessageReachRefresh implements Serializable{

	private static final long serialVersionUID = 8741421131224846000L;

}
