package com.veltavio.common.event.message;

/*************************************************
 * 空消息占位符
 *************************************************/
public class EmptyMessage {

}
