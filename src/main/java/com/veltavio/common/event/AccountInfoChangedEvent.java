package com.veltavio.common.event;

/**
 * 账号资料已修改: posted by one's own home page when it finds its stored name or avatar changed (and stores
 * the new ones); it is an EventAccountInfoUpdate, so the index tab's avatar takes the stored one again.
 */
public class AccountInfoChangedEvent extends EventAccountInfoUpdate {
}
