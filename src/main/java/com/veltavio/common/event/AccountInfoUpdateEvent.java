package com.veltavio.common.event;

/**
 * 账号资料已更新
 */
public class AccountInfoUpdateEvent {
}
