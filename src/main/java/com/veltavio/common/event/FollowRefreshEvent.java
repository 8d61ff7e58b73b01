package com.veltavio.common.event;

/**
 * 关注状态有变化
 */
public class FollowRefreshEvent {
}
