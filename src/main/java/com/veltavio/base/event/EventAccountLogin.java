package com.veltavio.base.event;

/**
 * ================================================
 * 当用户登录成功时发布事件
 * ================================================
 */
public class EventAccountLogin {
}
