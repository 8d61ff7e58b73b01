package com.veltavio.common.event;

/**
 * 网页需要重新加载
 */
public class WebRefreshEvent {
}
