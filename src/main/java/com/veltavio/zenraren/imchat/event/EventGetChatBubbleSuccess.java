package com.veltavio.zenraren.imchat.event;

/**
 *　获取私信泡泡成功
 */
public class EventGetChatBubbleSuccess {
}
