/*
 * Empty class with no fields or methods; only its type distinguishes an instance.
 */
package com.veltavio.zenraren.user.event;

public class EventRefreshGain {
    // 收益页面刷新事件
}
