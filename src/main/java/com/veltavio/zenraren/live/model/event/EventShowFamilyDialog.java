package com.veltavio.zenraren.live.model.event;

/**
 * 此事件触发显示家族弹框
 */

public class EventShowFamilyDialog {
}
