package com.veltavio.zenraren.live.model.event;

/**
 * 执行关注或取关后进行刷新关注数量
 *
 */

public class EventRefreshFollowInfo {
}
