package com.veltavio.base.http;

/**
 * 服务器要求弹窗提示时（response status 为 show_dialog）由 info.extra 解析出的事件
 */
public class EventHttpErrorDialog {
}
