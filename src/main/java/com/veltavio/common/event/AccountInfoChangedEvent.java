package com.veltavio.common.event;

/**
 * 账号资料已修改（个人主页重新加载）
 */
public class AccountInfoChangedEvent {
}
