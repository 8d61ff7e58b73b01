package com.veltavio.common.event;

/**
 * 关注页需要刷新
 */
public class EventAttentionRefresh {
}
