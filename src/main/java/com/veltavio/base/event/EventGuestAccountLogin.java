package com.veltavio.base.event;

/**
 * ================================================
 * 当游客登录成功时发布事件
 * ================================================
 */
public class EventGuestAccountLogin {
}
