package com.veltavio.zenraren.common.event.user;

/***
 * 结束登录
 *
 */
public class EventFinishLoginActivity {}
