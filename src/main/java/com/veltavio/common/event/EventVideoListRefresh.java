package com.veltavio.common.event;

/**
 * 视频列表需要刷新
 */
public class EventVideoListRefresh {
}
