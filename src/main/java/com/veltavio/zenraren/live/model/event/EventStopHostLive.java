package com.veltavio.zenraren.live.model.event;

//停止主播直播
public class EventStopHostLive {
}
