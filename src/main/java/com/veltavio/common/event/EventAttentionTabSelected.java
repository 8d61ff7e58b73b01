package com.veltavio.common.event;

/**
 * 底部导航选中了关注页
 */
public class EventAttentionTabSelected {
}
