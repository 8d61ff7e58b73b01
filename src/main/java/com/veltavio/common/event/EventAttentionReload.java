package com.veltavio.common.event;

/**
 * 关注页需要重新加载
 */
public class EventAttentionReload {
}
