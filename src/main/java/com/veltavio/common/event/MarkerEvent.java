package com.veltavio.common.event;

/**
 * 点赞后的标记事件
 */
public class MarkerEvent {
}
