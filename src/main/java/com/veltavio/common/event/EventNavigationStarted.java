package com.veltavio.common.event;

/**
 * 主导航页已经打开（启动页据此关闭）
 */
public class EventNavigationStarted {
}
