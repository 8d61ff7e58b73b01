package com.veltavio.common.event;

/**
 * 游戏资料已修改
 */
public class GameInfoChangedEvent {
}
