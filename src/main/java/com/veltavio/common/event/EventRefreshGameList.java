package com.veltavio.common.event;

/**
 * 用户的游戏列表有变化
 */
public class EventRefreshGameList {
}
