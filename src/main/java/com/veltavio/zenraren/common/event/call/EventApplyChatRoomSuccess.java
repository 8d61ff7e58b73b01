package com.veltavio.zenraren.common.event.call;

//开启陪聊后，陪聊申请成功消息
public class EventApplyChatRoomSuccess {
}
