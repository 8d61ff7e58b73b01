package com.veltavio.common.event.message;

/*************************************************
 * 消息占位符
 *************************************************/
public class PlaceholderMessage {

}
