package com.veltavio.base.event;

/**
 * ================================================
 * 用户退出登录时发布事件
 * ================================================
 */

public class EventAccountLoginOut {
}
