package com.veltavio.common.event;

/**
 * 底部导航选中了首页
 */
public class EventIndexTabSelected {
}
