package com.veltavio.common.event;

/**
 * 账号信息更新（首页刷新头像）
 */
public class EventAccountInfoUpdate {
}
